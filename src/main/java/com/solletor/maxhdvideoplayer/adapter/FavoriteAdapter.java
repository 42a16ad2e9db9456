/*
 * Binds a favorites cursor to list or grid rows. The parent adapter fills the mapped columns, and
 * bindView then sets the duration, publish date and thumbnail by hand. Each row's menu button
 * carries its cursor position as a tag. onClick moves the shared cursor there, builds a track from
 * that row and opens the menu activity with the playlist name.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.XavierMenuActivity;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;

/**
 * Lists a playlist's favorite videos. The row menu opens XavierMenuActivity with the track
 * marked as a favorite.
 */
public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private MyImageUtil mMyImageUtil = MyApp.getInstance().getMyImageUtil();

    /**
     * Row layout to inflate; the constructor swaps it for the grid layout whenever the static
     * layout mode is nonzero.
     */
    private int row;
    private String mPlaylistName;
    private Context ctx;
    private LayoutInflater mInflater;
    private boolean isGrid;

    public FavoriteAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to, 0);
        row = layout;
        mPlaylistName = playlistName;
        ctx = context;
        mInflater = LayoutInflater.from(context);
        isGrid = BaseActivity_dba.sLayout != 0;
        if (isGrid) {
            row = R.layout.xv_row_video_grid;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The parent fills the from/to column mapping first; the lines below set the extra views.
        super.bindView(view, context, cursor);

        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView textPublishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);

        // Get relevant information from the current cursor record.
        String thumbPath = cursor.getString(cursor.getColumnIndex("stream"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // The position is autoboxed to an Integer, which onClick unboxes to find the row again.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        time.setVisibility(View.VISIBLE);
        time.setText(duration);

        // Bind the set information to corresponding views.
        ImageView image = (ImageView) view.findViewById(R.id.thumbnail);

        // Clears any bitmap left from the row this reused view showed before.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(thumbPath, image);

        // The null check lets a row layout omit the publish date view.
        if (textPublishedAt != null) {
            textPublishedAt.setText(publishedAt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            Integer pos = (Integer) v.getTag();
            Cursor cr = getCursor();
            // This moves the same cursor the adapter binds from; initTrack then reads the row at
            // pos.
            cr.moveToPosition(pos);
            ctx.startActivity(new Intent(ctx, XavierMenuActivity.class).putExtra("EXTRA_TRACK", MySql.initTrack(cr)).putExtra("EXTRA_IS_FAVORITE", true)
                    .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));
        }
    }

}

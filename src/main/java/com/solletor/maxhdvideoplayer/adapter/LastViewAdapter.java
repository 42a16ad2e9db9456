/*
 * Binds a recently viewed cursor to list or grid rows. The parent fills the mapped columns, and
 * bindView adds the duration, publish date and thumbnail. The menu button stores its row position.
 * onClick moves the shared cursor there, builds a track from it and opens the menu activity with
 * the favorite flag off and the last-view flag on.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Lists recently viewed videos. The row menu opens XavierMenuActivity flagged as coming from
 * last view and not as a favorite.
 */
public class LastViewAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private MyImageUtil mMyImageUtil = MyApp.getInstance().getMyImageUtil();

    /**
     * Inflated row layout; replaced by the grid row layout when the static layout mode is nonzero.
     */
    private int row;
    private Context ctx;
    private LayoutInflater mInflater;
    private boolean isGrid;

    public LastViewAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        row = layout;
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

        // Fills the from/to mappings before the extra fields set below.
        super.bindView(view, context, cursor);

        // The cast requires the menuButton view in the row layout to be an ImageButton, or a
        // ClassCastException is thrown.
        ImageButton menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        TextView textPublishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);
        TextView time = (TextView) view.findViewById(R.id.time);


        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
        // Get relevant information from the current cursor record.
        String thumbPath = cursor.getString(cursor.getColumnIndex("stream"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));

        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        // Made visible on every bind, whatever the layout's initial visibility.
        menuButton.setVisibility(View.VISIBLE);

        time.setVisibility(View.VISIBLE);
        time.setText(duration);

        // Bind the set information to corresponding views.
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        // Clears the bitmap this reused view may still hold from another row.
        thumbnail.setImageBitmap(null);

        mMyImageUtil.loadImageLocalVideo(thumbPath, thumbnail);

        // Skipped when the row layout has no publish date view.
        if (textPublishedAt != null) {
            textPublishedAt.setText(publishedAt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            Integer pos = (Integer) v.getTag();


            Cursor cr = getCursor();
            // Repositions the adapter's own cursor, then initTrack reads the track from that row.
            cr.moveToPosition(pos);


            ctx.startActivity(new Intent(ctx, XavierMenuActivity.class).putExtra("EXTRA_TRACK", MySql.initTrack(cr)).putExtra("EXTRA_IS_FAVORITE", false)
                    .putExtra("EXTRA_FROM_LAST_VIEW", true));
        }
    }

}

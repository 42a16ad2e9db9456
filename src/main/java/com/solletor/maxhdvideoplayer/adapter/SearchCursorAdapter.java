/*
 * Shows video search results from a cursor, using one row layout for both the list and the
 * dropdown. Each row gets its title and a thumbnail loaded from the file path in the _data column.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    /**
     * Shared by the constructor, newView and getDropDownView, so all rows use the same layout.
     */
    private static int sLayout = R.layout.xv_row_search_video;

    protected LayoutInflater mInflater;
    protected Context ctx;
    private final MyImageUtil mMyImageUtil = MyApp.getInstance().getMyImageUtil();

    public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, sLayout, c, from, to, 0);
        ctx = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(sLayout, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // Runs after the parent's column mapping, so the title and thumbnail set here take
        // precedence.
        getView(view, cursor);
    }

    /**
     * Reads title and _data from the cursor's current row, so the caller must position the cursor
     * first; returns the view it was given.
     */
    private View getView(View view, Cursor cursor) {
        TextView textTitle = (TextView) view.findViewById(R.id.title);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String stream = cursor.getString(cursor.getColumnIndex("_data"));

        textTitle.setText(title);
        thumbnail.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(stream, thumbnail);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Always inflates a fresh row and binds it to the cursor at this position
        Cursor cursor = (Cursor) this.getItem(position);

        // convertView is ignored, so each dropdown row costs a new inflation.
        View view = mInflater.inflate(sLayout, parent, false);

        return getView(view, cursor);
    }


}

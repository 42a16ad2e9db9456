/*
 * Binds cursor rows of tracks to a drag-sortable list and keeps a parallel list of row ids that
 * follows each drag. The constructor snapshots the _id column in cursor order. drop() applies the
 * same move to that list after the parent adapter moves the row. getDragModel() exposes the live
 * list so callers can read the new order.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.dragsortlist.SimpleDragSortCursorAdapter;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;

import java.util.LinkedList;

public class DragListAdapter extends SimpleDragSortCursorAdapter {

    private static final String TAG = "DragListAdapter";
    /**
     * Row ids as strings, reordered on every drop.
     */
    final LinkedList<String> dragModels = new LinkedList<String>();
    protected LayoutInflater mInflater;
    private Context ctx;
    private int mLayoutId;
    private MyImageUtil mMyImageUtil;

    public DragListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layout;

        mMyImageUtil = MyApp.getInstance().getMyImageUtil();

        // Collect the row ids in cursor order
        if (c.moveToFirst()) {
            // An empty cursor skips the loop and leaves the list empty; afterwards the cursor is
            // left on its last row.
            do {
                dragModels.add(c.getString(c.getColumnIndex("_id")));
            } while (c.moveToNext());
        }
    }

    public LinkedList<String> getDragModel() {
        return dragModels;
    }

    // Keeps the id list in step with the dragged rows
    @Override
    public void drop(int from, int to) {
        super.drop(from, to);

        Log.i("drop old", dragModels.toString());
        // Remove, then insert at the target index: with [a, b, c, d], drop(0, 2) gives [b, c, d]
        // and then [b, c, a, d].
        dragModels.add(to, dragModels.remove(from));
        Log.i("drop new", dragModels.toString());
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        ViewHolder holder;

        // Only a newly inflated row looks up its views; a recycled one reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding data
        Cursor c = (Cursor) getItem(position);
        // Concatenating with an empty string turns a null title into the text "null" instead of a
        // null reference.
        String title = "" + c.getString(c.getColumnIndex("track_name"));
        String fullPath = c.getString(c.getColumnIndex("stream"));

        holder.title.setText(title);
        mMyImageUtil.loadImageLocalVideo("" + fullPath, holder.image);

        return convertView;
    }

    static private class ViewHolder {
        private TextView title;
        private ImageView image;
    }

}

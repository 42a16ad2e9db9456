/*
 * Replacement for the drag-and-drop list library that the app carried in this package (its source is
 * missing and no registry serves it), written from the app's own calls: a SimpleCursorAdapter whose rows can
 * be moved with drop(from, to); getItem follows the new on-screen order.
 */
package com.solletor.maxhdvideoplayer.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

    /** Cursor position of each row, in on-screen order. */
    private final ArrayList<Integer> mOrder = new ArrayList<Integer>();

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        for (int i = 0; c != null && i < c.getCount(); i++) {
            mOrder.add(i);
        }
    }

    /** Moves the row at on-screen position from to position to. */
    public void drop(int from, int to) {
        mOrder.add(to, mOrder.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(mOrder.get(position));
    }
}

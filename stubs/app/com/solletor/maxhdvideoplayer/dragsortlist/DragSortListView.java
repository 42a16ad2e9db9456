/*
 * Replacement for the drag-and-drop list library that the app carried in this package (its source is
 * missing and no registry serves it), written from the app's own calls: a ListView on which a row pressed
 * and let go over another place moves there, through the adapter's drop(from, to).
 */
package com.solletor.maxhdvideoplayer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    private int mFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFrom = position;
                break;
            case MotionEvent.ACTION_UP:
                if (position == INVALID_POSITION && getChildCount() > 0) {
                    // Let go below the last row or above the first one.
                    position = ev.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                if (mFrom != INVALID_POSITION && position != INVALID_POSITION && position != mFrom) {
                    ((SimpleDragSortCursorAdapter) getAdapter()).drop(mFrom, position);
                }
                mFrom = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                mFrom = INVALID_POSITION;
                break;
        }
        return true;
    }
}

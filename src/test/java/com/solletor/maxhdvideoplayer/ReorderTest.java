/*
 * Tests reordering favorites by dragging in a dialog. Two favorites are seeded, the Favorites page
 * is shown on a chosen spinner entry, and the first row is dragged below the second with raw touch
 * events. Confirming the dialog must reverse the grid order both for a playlist and for the
 * all-videos entry.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.solletor.maxhdvideoplayer.dragsortlist.DragSortListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ReorderTest extends AppTest {

    /**
     * playlist is a spinner position: 0 is all videos and 1 is Trips.
     */
    private List<String> reorder(int playlist) throws Exception {
        favorite("1", "Beach", "Trips");
        favorite("2", "Cake", "Trips");
        XavierMainActivity main = main();
        main.findViewById(R.id.favorites).performClick();
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        ((Spinner) main.findViewById(R.id.spinnerPlaylist)).setSelection(playlist);
        assertEquals(Arrays.asList("Beach", "Cake"), titles(list(main, 2)));

        main.findViewById(R.id.favoriteDrag).performClick();
        AlertDialog dialog = dialog();
        DragSortListView drag = find(dialog.getWindow().getDecorView(), DragSortListView.class);
        // Rows must be laid out before their coordinates can be read.
        waitFor(() -> drag.getChildCount() == 2);
        View first = drag.getChildAt(0);
        View second = drag.getChildAt(1);
        // Press at the middle of the first row, move to just inside the second, then release near
        // its bottom, which drops the first row below the second.
        touch(drag, MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2);
        touch(drag, MotionEvent.ACTION_MOVE, second.getTop() + 1);
        touch(drag, MotionEvent.ACTION_UP, second.getBottom() - 1);
        ok(dialog);
        waitFor(() -> titles(main.findViewById(R.id.grid)).equals(Arrays.asList("Cake", "Beach")));
        return titles(main.findViewById(R.id.grid));
    }

    private static void touch(View view, int action, int y) {
        // Down time and event time 0, x fixed at 10, and no meta state; only the action and y
        // change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void draggingTheFirstFavoriteBelowTheSecondReordersAPlaylist() throws Exception {
        assertEquals(Arrays.asList("Cake", "Beach"), reorder(1));
    }

    @Test
    public void draggingTheFirstFavoriteBelowTheSecondReordersAllVideos() throws Exception {
        assertEquals(Arrays.asList("Cake", "Beach"), reorder(0));
    }
}

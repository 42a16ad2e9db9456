/*
 * Tests the Folders page. Its spinner offers an "all" entry plus one entry per bucket. Picking an
 * entry filters the grid, the pick survives a trip to another page, and a folder load that
 * finishes after the user has left the page does not replace the list now shown.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FoldersTest extends AppTest {

    /**
     * Three entries are expected: the "all" entry plus Trip and Home, the two buckets the tests
     * create.
     */
    private Spinner folders(XavierMainActivity main) throws InterruptedException {
        main.findViewById(R.id.folders).performClick();
        waitFor(() -> {
            Spinner spinner = main.findViewById(R.id.spinner);
            return spinner != null && spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3;
        });
        return main.findViewById(R.id.spinner);
    }

    /**
     * Checks the size and that every expected title is present, so the order of rows does not
     * matter here.
     */
    private void shows(XavierMainActivity main, List<String> titles) throws InterruptedException {
        waitFor(() -> {
            AbsListView list = main.findViewById(R.id.grid);
            return list != null && titles.size() == list.getCount() && titles(list).containsAll(titles);
        });
    }

    @Test
    public void theFoldersPageShowsEachFolderOrAllVideosAndKeepsThePick() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "City", 200, 10, 1000);
        video("Home", "Cake", 300, 10, 1000);
        XavierMainActivity main = main();
        Spinner spinner = folders(main);
        List<Object> entries = Arrays.asList(spinner.getItemAtPosition(0), spinner.getItemAtPosition(1),
                spinner.getItemAtPosition(2));
        assertEquals(string(R.string.all), entries.get(0));
        assertTrue(entries.containsAll(Arrays.asList("Trip", "Home")));
        // Home's position is looked up because the test does not fix the order of bucket entries
        // after "all".
        int home = entries.indexOf("Home");
        spinner.setSelection(home);
        shows(main, Arrays.asList("Cake"));
        spinner.setSelection(0);
        shows(main, Arrays.asList("Beach", "City", "Cake"));
        spinner.setSelection(home);
        shows(main, Arrays.asList("Cake"));

        // Leaving for Videos and coming back must restore both the picked spinner position and the
        // filtered list.
        main.findViewById(R.id.videos).performClick();
        assertEquals(home, folders(main).getSelectedItemPosition());
        shows(main, Arrays.asList("Cake"));
    }

    @Test
    public void aFolderLoadThatEndsAfterThePageIsLeftIsDropped() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        XavierMainActivity main = main();
        // Each executePendingTransactions forces a page switch to happen at once, so Videos
        // replaces Folders before the folder query can finish.
        main.findViewById(R.id.folders).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.videos).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Half a second of real time lets the folder load finish late; the grid must still hold
        // the single Videos row.
        Thread.sleep(500);
        assertEquals(Arrays.asList("Beach"), titles(list(main, 1)));
    }
}

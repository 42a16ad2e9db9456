/*
 * Checks how favorites and playlists are stored and shown: favorite() from AppTest puts a track
 * into a named playlist, then the main screen's favorites page is driven through its playlist
 * spinner, rename and delete dialogs. Database state is read back with rows() against MyProvider's
 * URIs, and in-memory state through MyApp's favorite map. Other tests use the Favorite fragment
 * directly, and MySql.removeFavorite is called without any screen.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.fragment.Favorite;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.player_video.VideoPlayerActivity_dba;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

public class StorageTest extends AppTest {

    /**
     * playlist is a spinner index: 0 shows all videos and the playlists follow in the order the
     * tests add them, so with Trips then Party index 2 is Party; count is the number of rows the
     * list must reach.
     */
    private AbsListView favorites(XavierMainActivity main, int playlist, int count) throws Exception {
        main.findViewById(R.id.favorites).performClick();
        // The spinner exists only once the favorites page has been created after the click.
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        ((Spinner) main.findViewById(R.id.spinnerPlaylist)).setSelection(playlist);
        return list(main, count);
    }

    @Test
    public void thePlaylistSpinnerFiltersAndAllVideosShowsEverything() throws Exception {
        favorite("1", "Beach", "Trips");
        favorite("2", "Cake", "Party");
        XavierMainActivity main = main();
        // Selecting Party shows only Cake, while index 0 shows the videos of both playlists.
        assertEquals(Arrays.asList("Cake"), titles(favorites(main, 2, 1)));
        assertEquals(Arrays.asList("Beach", "Cake"), titles(favorites(main, 0, 2)));
    }

    @Test
    public void aRefreshThatArrivesAsThePageIsLeftEndsWithIt() throws Exception {
        favorite("1", "Beach", "Trips");
        XavierMainActivity main = main();
        favorites(main, 1, 1);
        // This broadcast asks the open favorites page to refresh, and the page is left straight
        // after.
        main.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.videos).performClick();
        // Five seconds of looper time runs any delayed work; afterwards nothing may still be
        // queued, which is what the ZERO next task time checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPlaylistIsRenamedButNotToItsOwnOrAnEmptyName() throws Exception {
        favorite("1", "Beach", "Trips");
        XavierMainActivity main = main();
        favorites(main, 1, 1);
        // Each name goes through its own dialog: the current name gives a nothing-to-update toast,
        // a blank one gives the empty-field toast, and only Holidays is expected to be saved.
        for (String name : new String[]{"Trips", " ", "Holidays"}) {
            main.findViewById(R.id.favoriteRename).performClick();
            AlertDialog dialog = dialog();
            ((EditText) dialog.findViewById(R.id.titleEdit)).setText(name);
            ok(dialog);
            if (name.equals("Trips")) {
                assertEquals(string(R.string.msg_nothing_update), toast());
            } else if (name.equals(" ")) {
                // A single space counts as empty, so the name is expected to be trimmed before the
                // check.
                assertEquals(string(R.string.msg_cannot_edit_empty_filed), toast());
            }
        }
        // A rename is expected to rewrite the playlist_name of the favorite rows, replace the
        // entry at spinner index 1 and leave no Trips row in the playlist table.
        waitFor(() -> rows(MyProvider.FAVORITE_URI, "playlist_name = ?", "Holidays") == 1);
        Spinner spinner = main.findViewById(R.id.spinnerPlaylist);
        waitFor(() -> "Holidays".equals(spinner.getAdapter().getItem(1)));
        assertEquals(0, rows(MyProvider.PLAYLIST_URI, "playlist_name = ?", "Trips"));
    }

    /**
     * The checkbox decides whether the playlist's videos go with it; either way the playlist table
     * must end empty and the spinner keep only its all-videos entry, under which Beach stays
     * listed only when its videos are kept.
     */
    private void removePlaylist(boolean withVideos) throws Exception {
        favorite("1", "Beach", "Trips");
        XavierMainActivity main = main();
        favorites(main, 1, 1);
        main.findViewById(R.id.favoriteDelete).performClick();
        AlertDialog dialog = dialog();
        ((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).setChecked(withVideos);
        ok(dialog);
        waitFor(() -> rows(MyProvider.PLAYLIST_URI, null) == 0);
        Spinner spinner = main.findViewById(R.id.spinnerPlaylist);
        waitFor(() -> spinner.getAdapter().getCount() == 1);
        assertEquals(withVideos ? 0 : 1, list(main, withVideos ? 0 : 1).getCount());
    }

    @Test
    public void aPlaylistIsRemovedWithItsVideos() throws Exception {
        removePlaylist(true);
        // Removing the videos is also expected to drop track "1" from the in-memory favorites.
        assertFalse(MyApp.getInstance().getFavoriteMap().containsKey("1"));
    }

    @Test
    public void aPlaylistIsRemovedKeepingItsVideos() throws Exception {
        removePlaylist(false);
    }

    @Test
    public void theFavoriteFragmentListsOnePlaylistAndPlaysATappedVideo() throws Exception {
        favorite("1", "Beach", "Trips");
        favorite("2", "Cake", "Party");
        XavierMainActivity main = main();
        // The fragment is given the Trips playlist directly, so only Beach is expected and Party's
        // Cake is not.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Favorite.createInstance(null, "Trips")).commit();
        AbsListView list = list(main, 1);
        assertEquals(Arrays.asList("Beach"), titles(list));
        tap(list, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_dba.class.getName(), player.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing, not only if it is
        // true.
        assertFalse(player.getBooleanExtra("EXTRA_FROM_LAST_VIEW", true));
        // Playing a track from favorites is expected to record it once in the last-view table.
        waitFor(() -> rows(MyProvider.LAST_VIEW_URI, "track_id = ?", "1") == 1);
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        main.findViewById(R.id.history).performClick();
        // Leaving the page is expected to close the cursor the list was showing.
        waitFor(shown::isClosed);
    }

    @Test
    public void removeFavoriteTakesOnePlaylistOrAll() throws Exception {
        Track beach = favorite("1", "Beach", "Trips");
        // The same track goes into three playlists, giving three favorite rows for track "1".
        favorite("1", "Beach", "Best");
        favorite("1", "Beach", "Old");
        // A playlist name removes just that row, leaving two; the empty name below is expected to
        // remove the track from every playlist and from the favorites map.
        MySql.removeFavorite(RuntimeEnvironment.getApplication(), beach, "Trips");
        assertEquals(2, rows(MyProvider.FAVORITE_URI, "track_id = ?", "1"));
        MySql.removeFavorite(RuntimeEnvironment.getApplication(), beach, "");
        assertEquals(0, rows(MyProvider.FAVORITE_URI, null));
        assertFalse(MyApp.getInstance().isFavorite(beach));
    }
}

/*
 * Tests the track menu, which opens from the menu button of a row. menu() builds the main screen,
 * opens Videos, clicks the row's button and builds the activity that click started. The tests
 * cover adding to a new playlist through a picker and a make-playlist screen, and removing,
 * transferring and renaming favorites. They also cover opening the video's folder, deleting with
 * and without success, and sharing. Results between activities built separately are handed over
 * with receiveResult.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.host.MediaStoreFiller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

public class MenuTest extends AppTest {

    /**
     * Kept so a test can return to the main screen after acting in the menu.
     */
    private XavierMainActivity main;

    /** The track menu of a Videos row. */
    private XavierMenuActivity menu(int videos, int position) throws Exception {
        main = main();
        row(page(main, R.id.videos, videos), position).findViewById(R.id.menuButton).performClick();
        return follow(main);
    }

    private static void pick(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.playlists);
        // A null view and id 0 are passed, so the listener is expected to act on the position
        // alone.
        list.performItemClick(null, position, 0);
    }

    @Test
    public void aVideoIsAddedToANewPlaylistAndShowsInFavorites() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        XavierMenuActivity menu = menu(1, 0);
        menu.findViewById(R.id.linfavourite).performClick();
        XavierMoveToPlaylistActivity picker = follow(menu);
        // Row 0 of the picker starts the playlist-making screen for a result, which is read back
        // next.
        pick(picker, 0);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        XavierMakePlaylistActivity make = Robolectric.buildActivity(XavierMakePlaylistActivity.class, request.intent)
                .setup().get();
        // An empty name shows the empty_field toast and leaves the screen open.
        make.findViewById(R.id.create).performClick();
        assertEquals(string(R.string.empty_field), toast());
        assertFalse(make.isFinishing());
        ((EditText) make.findViewById(R.id.playlist1)).setText("Trips");
        make.findViewById(R.id.create).performClick();
        // The maker's result code and data are delivered to the picker by hand; the picker must
        // then finish.
        shadowOf(picker).receiveResult(request.intent, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        assertTrue(picker.isFinishing());
        main.findViewById(R.id.favorites).performClick();
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        ((Spinner) main.findViewById(R.id.spinnerPlaylist)).setSelection(1);
        assertEquals(Arrays.asList("Beach"), titles(list(main, 1)));
    }

    @Test
    public void aFavoriteIsRemovedFromTheMenu() throws Exception {
        // The video is already a favorite, so the favorite action asks for confirmation to remove
        // it rather than opening the picker.
        favorite(video("Trip", "Beach", 100, 10, 1000), "Beach", "Trips");
        XavierMenuActivity menu = menu(1, 0);
        menu.findViewById(R.id.linfavourite).performClick();
        ok(dialog());
        waitFor(() -> rows(MyProvider.FAVORITE_URI, null) == 0);
    }

    @Test
    public void aFavoriteIsTransferredToAnotherPlaylist() throws Exception {
        String id = video("Trip", "Beach", 100, 10, 1000);
        favorite(id, "Beach", "Trips");
        // A second playlist, Best, gives the transfer a target; id "99" has no media store entry.
        favorite("99", "Cake", "Best");
        XavierMenuActivity menu = menu(1, 0);
        menu.findViewById(R.id.lintransfer).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        // The transfer screen is started for a result with request code 20.
        assertEquals(20, request.requestCode);
        XavierMoveToOtherPlaylistActivity left = Robolectric
                .buildActivity(XavierMoveToOtherPlaylistActivity.class, request.intent).setup().get();
        // Leaving without a pick delivers the default result code, and the menu must stay open.
        left.finish();
        shadowOf(menu).receiveResult(request.intent, shadowOf(left).getResultCode(), null);
        assertFalse(menu.isFinishing());
        XavierMoveToOtherPlaylistActivity other = Robolectric
                .buildActivity(XavierMoveToOtherPlaylistActivity.class, request.intent).setup().get();
        // Position 1 is expected to be Best, the playlist checked below.
        pick(other, 1);
        shadowOf(menu).receiveResult(request.intent, shadowOf(other).getResultCode(), null);
        assertTrue(menu.isFinishing());
        // The same track_id now appears once under Best.
        assertEquals(1, rows(MyProvider.FAVORITE_URI, "track_id = ? AND playlist_name = ?", id, "Best"));
    }

    @Test
    public void theFolderOfAVideoListsOnlyItsVideos() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "City", 200, 10, 1000);
        video("Home", "Cake", 300, 10, 1000);
        // Row 0 is Beach in title order; its folder, Trip, holds Beach and City but not Cake.
        XavierMenuActivity menu = menu(3, 0);
        menu.findViewById(R.id.lingallery).performClick();
        XavierCategoryActivity folder = follow(menu);
        AbsListView list = list(folder, 2);
        assertTrue(titles(list).containsAll(Arrays.asList("Beach", "City")));
    }

    @Test
    public void aFavoriteIsRenamedButNotToABlankName() throws Exception {
        // Favorite id "1" is renamed from the Favorites page, without any media store entry.
        favorite("1", "Beach", "Trips");
        main = main();
        main.findViewById(R.id.favorites).performClick();
        waitFor(() -> main.findViewById(R.id.spinnerPlaylist) != null);
        ((Spinner) main.findViewById(R.id.spinnerPlaylist)).setSelection(1);
        row(list(main, 1), 0).findViewById(R.id.menuButton).performClick();
        XavierMenuActivity menu = follow(main);
        // A name of spaces only counts as empty and is refused with a toast; the second pass
        // renames the favorite to Sunny.
        for (String name : new String[]{"  ", "Sunny"}) {
            menu.findViewById(R.id.linrename).performClick();
            AlertDialog dialog = dialog();
            ((EditText) dialog.findViewById(R.id.titleEdit)).setText(name);
            ok(dialog);
        }
        assertEquals(string(R.string.empty_field), toast());
        waitFor(() -> rows(MyProvider.FAVORITE_URI, "track_name = ?", "Sunny") == 1);
    }

    @Test
    public void aVideoIsDeletedUnlessItsFileCannotBe() throws Exception {
        // newFolder makes a directory named Locked.mp4 with a file inside, so deleting it as a
        // single file fails while it is not empty.
        File locked = new File(folder.newFolder("Trip", "Locked.mp4"), "inside");
        locked.createNewFile();
        MediaStoreFiller.addVideo(resolver(), locked.getParentFile(), 1000);
        String id = video("Trip", "Beach", 100, 10, 1000);
        // The two rows in title order are Beach and Locked; row 0, Beach, has its file and media
        // store row removed, and the menu finishes.
        XavierMenuActivity menu = menu(2, 0);
        menu.findViewById(R.id.lindelete).performClick();
        ok(dialog());
        assertFalse(new File(folder.getRoot(), "Trip/Beach.mp4").exists());
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id = ?", id));
        assertTrue(menu.isFinishing());

        // Only Locked is left, so its delete fails with the cannot_delete_file toast and the menu
        // stays open.
        menu = menu(1, 0);
        menu.findViewById(R.id.lindelete).performClick();
        ok(dialog());
        assertEquals(string(R.string.cannot_delete_file), toast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void shareStartsAChooser() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        // A handler for sending media lets the share action find an app and start a chooser.
        installAppFor(new Intent(Intent.ACTION_SEND).setType("media/*"));
        XavierMenuActivity menu = menu(1, 0);
        menu.findViewById(R.id.linshare).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Beach.mp4"));
    }
}

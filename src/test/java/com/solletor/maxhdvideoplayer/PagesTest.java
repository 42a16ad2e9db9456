/*
 * Tests the main screen pages and the settings screen. Covered are the sort spinner and its saved
 * pick, search by typing and by voice, and history replay without a new record. Settings for
 * layout, external viewer, sleep and portrait are checked by their effect on later screens, along
 * with share and rate links. Settings tests build SettingsActivity and click preference rows by
 * their adapter position.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.speech.RecognizerIntent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.solletor.maxhdvideoplayer.SplashExit.Extra.StartingActivity;
import com.solletor.maxhdvideoplayer.app.SettingsActivity;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.player_video.VideoPlayerActivity_dba;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PagesTest extends AppTest {

    /**
     * Requires the exact titles in the exact order.
     */
    private static void shows(Activity main, String... titles) throws InterruptedException {
        waitFor(() -> {
            AbsListView list = main.findViewById(R.id.grid);
            return list != null && titles(list).equals(Arrays.asList(titles));
        });
    }

    @Test
    public void theSortSpinnerGivesEightOrdersAndKeepsThePick() throws Exception {
        // A, B, C and D get distinct dates 200/400/100/300, sizes 30/40/10/20 and durations
        // 4000/2000/3000/1000, so each sort gives a unique order.
        video("Trip", "A", 200, 30, 4000);
        video("Trip", "B", 400, 40, 2000);
        video("Trip", "C", 100, 10, 3000);
        video("Trip", "D", 300, 20, 1000);
        // In spinner order: title up and down; date newest first BDAC and oldest first CADB;
        // duration shortest first DBCA and longest first ACBD; size smallest first CDAB and
        // largest first BADC.
        String[] orders = {"ABCD", "DCBA", "BDAC", "CADB", "DBCA", "ACBD", "CDAB", "BADC"};
        XavierMainActivity main = main();
        page(main, R.id.videos, 4);
        Spinner spinner = main.findViewById(R.id.spinner);
        for (int i = 0; i < orders.length; i++) {
            spinner.setSelection(i);
            shows(main, orders[i].split(""));
        }
        // A new main screen must come back with the last pick, largest size first, already
        // applied.
        main = main();
        shows(main, orders[7].split(""));
        assertEquals(7, ((Spinner) main.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    /**
     * Seeds Beach and City, opens the search page and waits for its input box.
     */
    private XavierMainActivity search() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "City", 200, 10, 1000);
        XavierMainActivity main = main();
        main.findViewById(R.id.search).performClick();
        waitFor(() -> main.findViewById(R.id.autocomplete) != null);
        return main;
    }

    @Test
    public void typingOffersMatchingTitlesAndSearchListsThem() throws Exception {
        XavierMainActivity main = search();
        AutoCompleteTextView box = main.findViewById(R.id.autocomplete);
        // "eac" is inside "Beach", so suggestions match anywhere in the title, not only at the
        // start.
        box.setText("eac");
        waitFor(() -> box.getAdapter().getCount() == 1);
        android.widget.CursorAdapter suggestions = (android.widget.CursorAdapter) box.getAdapter();
        assertEquals("Beach", suggestions.convertToString((android.database.Cursor) suggestions.getItem(0)).toString());
        main.findViewById(R.id.searchButton).performClick();
        shows(main, "Beach");
        // The keyboard's done action searches as the button does; "it" matches City only.
        box.setText("it");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shows(main, "City");
    }

    /**
     * Clicks the voice button, checks that a speech recognition intent was started, and feeds back
     * the given phrases as its result; no phrases gives an empty list.
     */
    private void voice(XavierMainActivity main, String... phrases) {
        main.findViewById(R.id.voiceButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases))));
    }

    @Test
    public void aVoiceResultIsOfferedAndAPickedPhraseSearched() throws Exception {
        XavierMainActivity main = search();
        voice(main, "city", "pity");
        // The recognized phrases are offered as a list in a dialog; picking "city" finds "City",
        // so the search does not need the case to match.
        ListView phrases = find(dialog().getWindow().getDecorView(), ListView.class);
        phrases.performItemClick(null, 0, 0);
        shows(main, "City");
        // An empty recognition result shows the nothing_found toast.
        voice(main);
        assertEquals(string(R.string.nothing_found), toast());
    }

    @Test
    public void historyPlaysAVideoWithoutRecordingItAgain() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "City", 200, 10, 1000);
        XavierMainActivity main = main();
        AbsListView videos = page(main, R.id.videos, 2);
        // Row 1 in title order is City, and tapping it writes one history row.
        tap(videos, 1);
        waitFor(() -> history() == 1);
        AbsListView list = page(main, R.id.history, 1);
        assertEquals(Arrays.asList("City"), titles(list));
        // Cursors of the two lists shown so far; switching pages must close each one.
        Cursor[] shown = {((CursorAdapter) videos.getAdapter()).getCursor(), ((CursorAdapter) list.getAdapter()).getCursor()};
        page(main, R.id.videos, 2);
        list = page(main, R.id.history, 1);
        assertTrue(shown[0].isClosed() && shown[1].isClosed());
        // After replay there is still exactly one row with _id 1, so playing from history adds no
        // new entry.
        assertEquals(1, rows(MyProvider.LAST_VIEW_URI, "_id = 1"));
        shadowOf(main).clearNextStartedActivities();
        tap(list, 0);
        assertEquals(VideoPlayerActivity_dba.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Real time for a background insert to land, if any were made, before counting again.
        Thread.sleep(300);
        assertEquals(1, rows(MyProvider.LAST_VIEW_URI, "_id = 1"));
    }

    private ActivityController<SettingsActivity> settings;

    /**
     * Builds SettingsActivity and waits until its preference fragment sits in the content view.
     */
    private PreferenceFragment settings() throws Exception {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        waitFor(() -> settings.get().getFragmentManager().findFragmentById(android.R.id.content) != null);
        return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A tap on the preference's row. */
    private static void click(PreferenceFragment fragment, String key) {
        // Finds the preference's position by identity in the root adapter and clicks the list at
        // that position, as a tap on the row would.
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void theLayoutSettingGivesGridsAfterTheRestart() throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        // Layout choice 2 makes the Videos page a grid of 3 columns.
        click(settings(), "layout");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Recreating alone starts nothing; only destroying the screen after a change starts
        // StartingActivity to restart the app.
        settings.recreate();
        assertEquals(null, shadowOf(settings.get()).getNextStartedActivity());
        settings.pause().stop().destroy();
        Intent restart = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), restart.getComponent().getClassName());
        // A second settings session with no change starts nothing when it is closed.
        settings().getActivity().finish();
        settings.pause().stop().destroy();
        assertEquals(null, shadowOf(settings.get()).getNextStartedActivity());
        GridView grid = (GridView) page(main(), R.id.videos, 1);
        assertEquals(3, grid.getNumColumns());
    }

    @Test
    public void withTheBuiltInViewerOffAVideoOpensInAnotherApp() throws Exception {
        File beach = new File(folder.getRoot(), "Trip/Beach.mp4");
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "Gone", 100, 10, 1000);
        // Gone stays in the media store but loses its file.
        new File(folder.getRoot(), "Trip/Gone.mp4").delete();
        // Clicking this preference switches off the built-in viewer for videos.
        click(settings(), "main_video_viewer");
        installAppFor(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(beach), "video/mp4"));
        XavierMainActivity main = main();
        AbsListView list = page(main, R.id.videos, 2);
        // Row 1 in title order is Gone, whose missing file gives the file-not-found toast.
        tap(list, 1);
        assertEquals(string(R.string.msg_file_not_found), toast());
        // Beach exists, so a view intent of type video/mp4 goes to the other app.
        tap(list, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void sleepAndPortraitSettingsReachTheScreens() throws Exception {
        PreferenceFragment fragment = settings();
        click(fragment, "sleep_mode_off");
        click(fragment, "portrait_mode_off");
        XavierMainActivity main = main();
        // After those two clicks, the main screen keeps the screen on and is locked to portrait.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void shareAndRateOpenTheStoreLink() throws Exception {
        PreferenceFragment fragment = settings();
        // Share and rate must both use the store link built from the application id.
        String link = "https://market.android.com/details?id=" + BuildConfig.APPLICATION_ID;
        click(fragment, "share_app");
        Intent chooser = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(fragment, "rate_app");
        Intent rate = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }
}

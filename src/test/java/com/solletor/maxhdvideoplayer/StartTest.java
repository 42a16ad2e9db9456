/*
 * Exercises the launcher (StartingActivity), the main screen (XavierMainActivity), its settings
 * and exit screens and SetupService under Robolectric. Before each test a fresh MoreAppsServer
 * serves stubs/moreapps.json on loopback, Apis.apps_list is emptied and Apis.Host is pointed at
 * the server, so the launcher's app list comes from that local file. After each test the server is
 * stopped. The main screen comes from main() and each activity a click starts is reached through
 * follow(), both inherited from AppTest.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solletor.maxhdvideoplayer.SplashExit.Extra.CloseActivity;
import com.solletor.maxhdvideoplayer.SplashExit.Extra.StartingActivity;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.Apis;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.app.SettingsActivity;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.fragment.MainCategories;
import com.solletor.maxhdvideoplayer.fragment.MainFavorite;
import com.solletor.maxhdvideoplayer.fragment.MainLastView;
import com.solletor.maxhdvideoplayer.fragment.MainSearch;
import com.solletor.maxhdvideoplayer.fragment.MainVideos;
import com.solletor.maxhdvideoplayer.host.MoreAppsServer;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.service.SetupService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

public class StartTest extends AppTest {

    private MoreAppsServer moreApps;

    @Before
    public void startService() throws Exception {
        // apps_list is static, so entries from an earlier test would otherwise stay and break both
        // the count of two in apps() and the empty list expected when the service is down.
        Apis.apps_list.clear();
        // MoreAppsServer binds port 0, so each test gets a free port and url() must be read again
        // every time.
        moreApps = new MoreAppsServer(Paths.get("stubs", "moreapps.json"));
        // The server answers any path with the same file, so the /app_link/ path that url()
        // appends needs no handler of its own.
        Apis.Host = moreApps.url();
    }

    @After
    public void stopService() {
        moreApps.stop();
    }

    private RecyclerView apps(StartingActivity splash) throws InterruptedException {
        RecyclerView apps = splash.findViewById(R.id.apps);
        // Two is the number of apps the tests expect from the served file; the list is only usable
        // once the adapter holds them.
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        return apps;
    }

    @Test
    public void launcherShowsTheAppsAndStartOpensTheMainScreen() throws Exception {
        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        apps(splash);
        // Relies on the order of entries in the served file: index 1 is its second app.
        assertEquals("Music Box", Apis.apps_list.get(1).getTitle());
        splash.findViewById(R.id.start).performClick();
        assertTrue(follow(splash) instanceof XavierMainActivity);
    }

    @Test
    public void tapOnALogoOpensItsLink() throws Exception {
        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        RecyclerView apps = apps(splash);
        // Without a measure and a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 200);
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivimg).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The logo is expected to open the app's own url as the data of an ACTION_VIEW intent.
        assertEquals(Apis.apps_list.get(0).getUrl(), view.getDataString());
    }

    @Test
    public void withTheServiceDownTheListIsEmptyAndStartWorks() throws Exception {
        // Stopped before the launcher is built, so its request for the app list cannot be
        // answered.
        moreApps.stop();
        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // The sleep gives the failed request time to end, and idle then runs whatever it posted to
        // the main looper before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) splash.findViewById(R.id.apps)).getAdapter().getItemCount());
        splash.findViewById(R.id.start).performClick();
        assertTrue(follow(splash) instanceof XavierMainActivity);
    }

    @Test
    public void eachButtonShowsItsPageAndTheLastPageComesBack() throws Exception {
        XavierMainActivity main = main();
        // The two arrays are parallel: the button at index i must show the page class at the same
        // index in the container.
        int[] buttons = {R.id.videos, R.id.folders, R.id.favorites, R.id.history, R.id.search};
        Class<?>[] pages = {MainVideos.class, MainCategories.class, MainFavorite.class, MainLastView.class, MainSearch.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Runs the fragment transaction the click queued, since findFragmentById only sees
            // committed fragments.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
        // History is chosen last, so a second main screen is expected to reopen on MainLastView
        // rather than on the first page.
        main.findViewById(R.id.history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XavierMainActivity again = main();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainLastView);
    }

    @Test
    public void settingsOpens() throws Exception {
        XavierMainActivity main = main();
        main.findViewById(R.id.settings).performClick();
        assertTrue(follow(main) instanceof SettingsActivity);
    }

    @Test
    public void setupServiceFillsTheFavoritesAndClearsALongHistory() throws Exception {
        Track track = new Track();
        track.setId("7");
        track.setType("media");
        MySql.addToPlaylist(RuntimeEnvironment.getApplication(), track, "Mine");
        // With the in-memory favorites emptied, the isFavorite check below can only pass if
        // SetupService reloads them from the database.
        MyApp.getInstance().clearFavoriteMap();
        // The <= writes one row more than sViewedVideoMaxItems; if the limit were 100, 101 rows
        // would be inserted, ids "0" to "100".
        for (int i = 0; i <= SetupService.sViewedVideoMaxItems; i++) {
            ContentValues row = new ContentValues();
            row.put("track_id", "" + i);
            resolver().insert(MyProvider.LAST_VIEW_URI, row);
        }
        XavierMainActivity main = main();
        // Starting the main screen is expected to start SetupService, whose intent is taken here
        // and run by hand.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(SetupService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its effects are visible to
        // the checks right after.
        Robolectric.buildIntentService(SetupService.class, service).create().handleIntent();
        assertTrue(MyApp.getInstance().isFavorite(track));
        // Going over the limit is expected to empty the whole history, not just trim it back to
        // the limit.
        assertEquals(0, history());
    }

    @Test
    public void backOpensTheExitScreenWhoseExitClosesTheApp() throws Exception {
        XavierMainActivity main = main();
        main.onBackPressed();
        CloseActivity close = follow(main);
        // Back on the exit screen closes only that screen; the main screen stays open.
        close.onBackPressed();
        assertTrue(close.isFinishing());
        assertFalse(main.isFinishing());
        // A second back opens a new exit screen, and this time its exit button is the one expected
        // to close it.
        main.onBackPressed();
        close = follow(main);
        close.findViewById(R.id.exit).performClick();
        assertTrue(close.isFinishing());
    }
}

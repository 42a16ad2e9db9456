/*
 * Drives the app the way a user would, under Robolectric, and serves as the base for every screen
 * test below. Each test first seeds data: video() writes files into the per-test temporary folder
 * and registers them in the media store, and favorite() writes playlist rows. Only then does the
 * test build screens with main() or follow(). waitFor() advances the main looper in small steps
 * and lets background work run until a condition holds. The other helpers read list rows, dialogs,
 * toasts and content provider counts, so tests can check what a user would see.
 */
package com.solletor.maxhdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.host.AppRunner;
import com.solletor.maxhdvideoplayer.host.MediaStoreFiller;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app as a user meets it: videos in the media store, screens started as the app starts them. */
@RunWith(AppRunner.class)
public abstract class AppTest {

    /**
     * A fresh root folder for each test, removed afterwards; its subfolders act as the media store
     * buckets that video() fills.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A video file in the media store; returns its id. */
    protected String video(String bucket, String title, long dateSeconds, int size, long durationMs) throws Exception {
        // The bucket is a subfolder of the test root, so two calls with "Trip" share one folder,
        // as the folder tests expect.
        File dir = new File(folder.getRoot(), bucket);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        // The file holds size zero bytes, so its length equals size; the sorting test relies on
        // this to order videos by size.
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        // The timestamp is given in seconds and stored in milliseconds, e.g. 100 becomes 100000,
        // so the date sort sees the values the test chose.
        file.setLastModified(dateSeconds * 1000);
        // The media store id comes back as a String, ready for selection arguments and Track ids.
        return String.valueOf(MediaStoreFiller.addVideo(resolver(), file, durationMs));
    }

    /**
     * Polls up to 500 times: each pass advances the main looper by 50 ms of fake time, then sleeps
     * 10 ms of real time so background threads can deliver. The worst case is about 25 s of looper
     * time before the AssertionError.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * setup() runs the activity through create, start and resume, so its first page is already
     * built.
     */
    protected XavierMainActivity main() {
        return Robolectric.buildActivity(XavierMainActivity.class).setup().get();
    }

    /** Opens a page of the main screen and returns its list once it holds count rows. */
    protected AbsListView page(Activity main, int button, int count) throws InterruptedException {
        main.findViewById(button).performClick();
        return list(main, count);
    }

    /**
     * The grid is looked up again on every poll because switching pages can replace the view. The
     * count must match exactly, not just reach at least count.
     */
    protected static AbsListView list(Activity activity, int count) throws InterruptedException {
        waitFor(() -> {
            AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
            return list != null && list.getCount() == count;
        });
        return (AbsListView) activity.findViewById(R.id.grid);
    }

    /** The titles a list shows, read from its row views. */
    protected static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((android.widget.TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds a new row view from the adapter with no view to reuse, so it works even when the list
     * has not been laid out and has no on-screen children.
     */
    protected static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tap(AbsListView list, int position) {
        // The click goes through the list's item click listener with the row's real item id, as a
        // finger tap would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one. The same intent is passed on so its extras reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /**
     * Null projection and sort order; only the row count matters, and the cursor is closed before
     * returning.
     */
    protected int rows(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = resolver().query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Adds a video of the media store to a playlist, as the playlist screen does. */
    protected Track favorite(String id, String title, String playlist) {
        // The Track mirrors what the playlist screen stores: type "media" and a path under the
        // test root built from the title, with no extension.
        Track track = new Track();
        track.setId(id);
        track.setTitle(title);
        track.setType("media");
        track.setPath(new File(folder.getRoot(), title).getPath());
        MySql.addToPlaylist(RuntimeEnvironment.getApplication(), track, playlist);
        return track;
    }

    protected AlertDialog dialog() {
        // Idling first lets a dialog shown from posted work exist before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs whatever the button's listener posted, such as list reloads or
     * toasts.
     */
    protected static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Another app on the device that takes the intent. */
    protected static void installAppFor(Intent intent) {
        // A fake activity entry makes PackageManager queries for the intent find a handler, so the
        // app sees an app that can take it.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Counts every row in the history table, with no filter.
     */
    protected int history() {
        return rows(MyProvider.LAST_VIEW_URI, null);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

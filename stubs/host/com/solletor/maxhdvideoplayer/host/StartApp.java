/*
 * The start command's runner: runs the app under Robolectric, its host here. It fills the media store with
 * the video files of the folder given as -Dvideos, starts the more-apps stand-in and points Apis.Host at it,
 * launches the launcher, presses start, prints what the main screen lists and saves a screenshot of it
 * (target/screenshot.png). Run: mvn -q test -Dtest=StartApp -Dvideos=FOLDER
 */
package com.solletor.maxhdvideoplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.SplashExit.Extra.StartingActivity;
import com.solletor.maxhdvideoplayer.SplashExit.moreapps.Apis;
import com.solletor.maxhdvideoplayer.XavierMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        File[] files = new File(System.getProperty("videos")).listFiles();
        // Sorting by path means the media store ids follow file-name order, so the list below
        // prints in a repeatable order.
        Arrays.sort(files);
        int videos = 0;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The extension is whatever follows the last dot, lower-cased first: "Clip.MP4" looks
            // up "mp4" and gets "video/mp4", while a name with no dot looks up the whole name.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
            if (file.isFile() && type != null && type.startsWith("video/")) {
                MediaStoreFiller.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), file, 0);
                // This count is the number of rows the wait below expects the videos list to
                // reach.
                videos++;
            }
        }
        MoreAppsServer moreApps = new MoreAppsServer(Paths.get("stubs", "moreapps.json"));
        // The host is set before the launcher activity is built below.
        Apis.Host = moreApps.url();

        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // This polls at most 500 times, 10 ms apart (about 5 s), and stops as soon as the list
        // fills. Idling the main looper runs any callbacks posted to it in the meantime.
        for (int i = 0; i < 500 && Apis.apps_list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the list is still empty after the wait, the run goes on and reports 0.
        moreApps.stop();
        System.out.println("More apps: " + Apis.apps_list.size());
        splash.findViewById(R.id.start).performClick();
        // Robolectric only records the intent that the click starts, so the main activity is built
        // from that intent here.
        XavierMainActivity main = Robolectric.buildActivity(XavierMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        AbsListView list = null;
        // Here too the loop waits at most about 5 s, until the grid exists and holds at least as
        // many rows as files were added.
        for (int i = 0; i < 500 && (list == null || list.getCount() < videos); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = (AbsListView) main.findViewById(R.id.grid);
        }
        System.out.println("Videos page lists " + list.getCount() + " videos:");
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            System.out.println("  " + row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }

        View screen = main.getWindow().getDecorView();
        // The decor view's size follows the w400dp-h640dp qualifiers, and native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}

/*
 * Static helpers used across the app: human-readable byte sizes and durations, UTC dates,
 * per-activity and app-wide preference access, keyboard and network checks, and video launching.
 * playVideo is the entry point for playback. It can first record the track in the last-view store
 * on a background thread. It then either opens the built-in player activity or passes the file to
 * openVideo, which checks the path and hands it to any app that accepts an ACTION_VIEW intent. The
 * preference writers use commit, so each write finishes synchronously before they return.
 */
package com.solletor.maxhdvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.player_video.VideoPlayerActivity_dba;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyUtils {

    /**
     * Picks the largest power of 1024 not above size. For 1536, log(1536)/log(1024) is about 1.06,
     * so exp is 1, the unit is K and the result is "1.5 KB". Values under 1024, including zero,
     * are shown as whole bytes.
     */
    public static String getFileSizeString(long size) {
        String hrSize = null;
        if (size < 1024) {
            hrSize = size + " B";
        } else {
            int exp = (int) (Math.log(size) / Math.log(1024));
            String trailer = "KMGTPE".charAt(exp - 1) + "";

            // String.format uses the default locale, so the decimal separator may be a comma.
            hrSize = String.format("%.1f %sB", size / Math.pow(1024, exp), trailer);
        }

        return hrSize;
    }

    public static void restartApplication(Activity activity) {
        Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // CLEAR_TOP removes the activities above an existing instance of the launch activity in
        // the task, so the app returns to its start screen.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null)
            return false;

        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info == null)
            return false;

        // Returns true as soon as any network reports CONNECTED; the network type is not checked.
        for (NetworkInfo state : info)
            if (state.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        return false;
    }

    /**
     * getPreferences stores values in the activity's own file, separate from the default
     * preferences that the Global methods below use.
     */
    public static void putPrefString(Activity activity, String key, String value) {
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putPrefInt(Activity activity, String key, int value) {
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static String getPrefString(Activity activity, String key, String defValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getPrefInt(Activity activity, String key, int defValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putGlobalPrefString(Context ctx, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }

    public static String getGlobalPrefString(Context ctx, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
    }

    /**
     * The parameter named defValue is the value that gets stored.
     */
    public static void putGlobalPrefInt(Context ctx, String key, int defValue) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, defValue).commit();
    }

    public static int getGlobalPrefInt(Context ctx, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
    }

    public static void putGlobalPrefBoolean(Context ctx, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
    }

    public static boolean getGlobalPrefBoolean(Context ctx, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
    }

    public static void setShadows(int color, TextView view) {
        // Draws the view on a software layer and adds a shadow with radius 1, offset one pixel
        // right and one pixel down.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setShadowLayer(1, 1, 1, color);
    }

    public static void addToLastView(final Context ctx, final Track track) {
        // Runs the database write on a new thread so the caller does not wait; the write can
        // finish after playback has started.
        new Thread(new AddToLastViewTask(ctx, track)).start();
    }

    /** convert time in seconds to hours:minutes:seconds format */
    public static String secondsToString(final long seconds) {
        final StringBuilder time = new StringBuilder();
        final int s = (int) seconds;
        // Example: 3725 seconds gives 1 hour with 125 left, which is 2 minutes and 5 seconds,
        // shown as "1:02:05". Under an hour the hours part is dropped, so 65 gives "01:05".
        final int hours = s / 3600;
        int remainder = s - hours * 3600;
        final int mins = remainder / 60;
        remainder = remainder - mins * 60;
        final int secs = remainder;

        if (hours > 0) {
            time.append(String.valueOf(hours)).append(":");
        }

        time.append(((mins < 10) ? "0" + mins : "" + mins)).append(":");
        time.append((secs < 10) ? "0" + secs : "" + secs);

        return time.toString();
    }

    /** convert time in seconds since 1970 to yyyy-MM-dd */
    public static String convertDateToString(final long date) {
        final Date d = new Date(date * 1000); // seconds to milliseconds
        final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatted in UTC, so 86400 gives 1970-01-02 whatever the device's time zone.
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateformat.format(d);
    }

    public static boolean isCanLaunchIntent(Context ctx, Intent intent) {
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // True when at least one activity can handle the intent.
        return (list.size() > 0);
    }

    public static void hideKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openVideo(Context ctx, String filePath) {

        // A null or empty path gets the same file-not-found message as a missing file.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(ctx, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(ctx, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
        } else if (!file.canRead()) {
            Toast.makeText(ctx, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = getVideoIntent(ctx, file);
            // Checked first because startActivity throws ActivityNotFoundException when no app
            // matches the intent.
            if (isCanLaunchIntent(ctx, intent)) {
                ctx.startActivity(intent);
            } else {
                Toast.makeText(ctx, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
            }
        }

    }

    private static Intent getVideoIntent(Context ctx, File file) {
        Uri videoUri = Uri.fromFile(file);
        Intent theIntent = new Intent();
        theIntent.setAction(Intent.ACTION_VIEW);
        // The MIME type is guessed from the file name extension in the URI string.
        theIntent.setDataAndType(videoUri, URLConnection.guessContentTypeFromName(videoUri.toString()));
        return theIntent;
    }

    public static void playVideo(Activity activity, Track track, boolean isAddToLastView) {
        if (isAddToLastView) {
            addToLastView(activity, track);
        }
        if (BaseActivity_dba.isBuiltInVideoViewer) {
            ArrayList<Track> videos = new ArrayList<>();
            // The album id is set on the caller's own Track object before it is put in the list.
            track.setAlbumId("600_300");
            videos.add(track);
            // The player gets a one-item list starting at position 0. EXTRA_FROM_LAST_VIEW is the
            // inverse of isAddToLastView, so it is true when this call did not record the view.
            activity.startActivity(new Intent(activity, VideoPlayerActivity_dba.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0).putExtra("EXTRA_FROM_LAST_VIEW", !isAddToLastView));
        } else {
            openVideo(activity, track.getPath());
        }
    }

    public static String getBoldString(Context context, int resourceId) {
        // Wraps the resource text in b tags for HTML rendering.
        return "<b>" + context.getString(resourceId) + "</b>";
    }

}

/*
 * Background service that prepares cached data each time it is started. It writes a PNG thumbnail
 * into the private "covers" directory for every video the MediaStore lists, reloads the favorites
 * map in MyApp from the favorites provider, and calls delete on the last-view table once that
 * table exceeds a row limit. The three steps run in that order on the IntentService worker thread,
 * and each sits in its own try so that one failing step does not skip the rest. A static flag,
 * readable through isRunning, marks a pass in progress. Videos whose thumbnail cannot be made go
 * into a failure map shared with MyImageUtil.
 */
package com.solletor.maxhdvideoplayer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {

    /**
     * Row limit for the last-view table: when a pass counts more than 100 rows there, it calls
     * delete on that table with no selection.
     */
    public static final int sViewedVideoMaxItems = 100;

    private static final String TAG = "SetupService";
    /**
     * Static so that isRunning can report a pass without an instance; it is set around
     * onHandleIntent's work and cleared again in onDestroy.
     */
    private static AtomicBoolean sIsRunning = new AtomicBoolean();
    SetupService ctx;
    /**
     * The same map object that MyImageUtil holds, so a video marked failed here is also skipped
     * when covers are loaded for display.
     */
    private ConcurrentHashMap<String, Object> mFailedImage;
    private MyImageUtil mMyImageUtil;
    /**
     * The same "covers" directory that MyImageUtil reads covers from; getDir creates it if it does
     * not exist.
     */
    private File mCacheDir;

    private Object mObject = new Object();

    public SetupService() {
        super("SetupService");
    }

    /**
     * The name argument is not used; the worker thread is always named SetupService.
     */
    public SetupService(String name) {
        super("SetupService");
    }

    @Override
    public void onDestroy() {
        sIsRunning.set(false);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ctx = this;

        // MyApp must already hold its MyImageUtil, because the failure map is taken from it here.
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        mFailedImage = mMyImageUtil.getFailedImage();
        mCacheDir = getDir("covers", MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If a pass is already flagged as running, this intent does nothing.
        if (!sIsRunning.get()) {
            sIsRunning.set(true);

            try {
                initThumbsVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI, new String[]{"track_id", "type"}, null, null, null);
                MyApp myApp = MyApp.getInstance();
                // The map is cleared only after the query returns, so it is rebuilt from the
                // current favorite rows; a null cursor leaves it empty.
                myApp.clearFavoriteMap();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        myApp.addToFavoriteMap(cursor.getString(cursor.getColumnIndex("track_id")), cursor.getString(cursor.getColumnIndex("type")));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // clear last-view
            try {
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(MyProvider.LAST_VIEW_URI, new String[]{"_id"}, null, null, null);
                // With 101 or more rows, delete runs with no selection; with 100 or fewer rows
                // nothing is deleted.
                if (cursor != null && cursor.getCount() > sViewedVideoMaxItems) {
                    cr.delete(MyProvider.LAST_VIEW_URI, null, null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared only after all three steps, so isRunning reports true for the whole pass.
            sIsRunning.set(false);
        }
    }

    /**
     * Queries only the DATA column, the file path, of external videos. A failure on one row is
     * printed and the loop moves on to the next row.
     */
    private void initThumbsVideo() {
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DATA};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);

        String path;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    initThumbVideo(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    private void initThumbVideo(String path) {
        // The cache key comes from the path's hash, so the same path maps to the same file on
        // every run.
        String file = MyImageUtil.getVideoFilename(path);
        if (mFailedImage.containsKey(file))
            Log.i("initThumb()", "fail");
        else {
            File cacheFile = new File(mCacheDir, file);
            // An existing file counts as done, so a cover is made once and is not refreshed later.
            if (cacheFile.exists()) {
                Log.i("initThumb()", "exist");
                return;
            }

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

            // A null thumbnail marks the key as failed, so later passes and loadImageLocal skip it
            // while that map is alive instead of trying the decode again.
            if (bitmap == null) {
                mFailedImage.put(file, mObject);
                return;
            }

            Log.i("initThumb()", "cahce data\n" + cacheFile.getAbsolutePath());
            cacheData(bitmap, cacheFile);
        }
    }

    /**
     * Stores the bitmap as PNG. PNG is lossless, so the quality value 100 does not change the
     * output. Errors are logged and not thrown, and a partly written file is removed so that a
     * later run writes it again.
     */
    public static void cacheData(Bitmap bitmap, File cacheFile) {
        // The PNG is encoded fully into memory before the file is opened.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            cacheFile.delete();
        } finally {
            if (fos != null) {
                // Flush and close each have their own try, so a failed flush still lets the stream
                // close.
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Resolves against the app's private files directory, not the covers directory used above.
     */
    public File getFileInternal(String file) {
        return getBaseContext().getFileStreamPath(file);
    }

    public static Bitmap retrieveData(File cacheFile) {

        if (cacheFile.exists()) {
            // Decodes with the shared ARGB_8888 options set by MyImageUtil's constructor. It
            // returns null when the file is absent, and decodeFile also returns null for data it
            // cannot decode.
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), MyImageUtil.sBitmapOptionsCache);
        }

        return null;
    }

    public static boolean isRunning() {
        return sIsRunning.get();

    }
}

/*
 * Part of the app's host here: fills the device's media store, which Robolectric 4.18.1 provides as its
 * FakeMediaProvider (SQLite, authority "media"), with a video file as a device's media scanner would: title
 * from the file name, its folder as bucket, date and size from the file.
 */
package com.solletor.maxhdvideoplayer.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreFiller {

    /** Adds the file and returns its media store id. */
    public static long addVideo(ContentResolver cr, File file, long durationMs) {
        String folder = file.getParentFile().getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + folder + "/");
        Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The provider sets its own path, date and bucket on insert: these are the file's.
        values.clear();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        values.put(MediaStore.Video.Media.BUCKET_ID, file.getParent().hashCode());
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        cr.update(uri, values, null, null);
        return Long.parseLong(uri.getLastPathSegment());
    }
}

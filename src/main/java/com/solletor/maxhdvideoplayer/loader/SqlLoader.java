/*
 * Factory for a loader that, off the main thread, queries only the folder-name column of the
 * external video media store and hands back the distinct names.
 */
package com.solletor.maxhdvideoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders that read the media store in the background.
 */
public class SqlLoader {

    /**
     * The folder names of the media store's videos.
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                // A set keeps each folder once: three videos in the same folder give one entry.
                HashSet<String> albums = new HashSet<String>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // A null cursor from the resolver yields an empty set.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        albums.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return albums;
            }
        };
    }
}

/*
 * Content provider over one SQLite database, videos.db, which DbHelper creates with the favorite,
 * playlist and last_view tables. Every operation takes its table name from the URI's last path
 * segment, so the three public URIs map straight to tables. Each write calls notifyChange on the
 * same URI, which reaches cursors that query registered with setNotificationUri.
 */
package com.solletor.maxhdvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.solletor.maxhdvideoplayer.BuildConfig;

/**
 * The app's own tables: favorite (videos of the playlists), playlist and last_view (history). The
 * table is the URI's last path segment; every change is told to that URI's observers.
 */
public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".db";
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlist");
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/last_view");

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For FAVORITE_URI the last segment is favorite, so this reads that table; selection,
        // arguments and sort order pass through unchanged, with no grouping.
        Cursor cursor = mHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_IGNORE makes a duplicate name in the UNIQUE playlist_name column a no-op: the
        // existing row stays and the id is -1, so the returned URI then ends in -1.
        long id = mHelper.getWritableDatabase().insertWithOnConflict(uri.getLastPathSegment(), null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        // Observers are notified even when the insert was ignored.
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "videos.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One row per track per playlist; position_playlist orders a row inside its playlist
            // and position_video orders it among all favorites, both starting at 0.
            db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, track_name TEXT,"
                    + " stream TEXT, type TEXT, artwork TEXT, track_duration TEXT, publishedAt TEXT, channel_id TEXT,"
                    + " channel_title TEXT, playlist_name TEXT, position_playlist INTEGER DEFAULT 0,"
                    + " position_video INTEGER DEFAULT 0)");
            // UNIQUE is what lets MySql.addToPlaylist insert a playlist name on every add without
            // making duplicates.
            db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT UNIQUE)");
            db.execSQL("CREATE TABLE last_view (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT,"
                    + " date_added INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

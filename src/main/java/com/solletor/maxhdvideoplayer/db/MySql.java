/*
 * Static helpers that keep MyProvider's favorite, playlist and last_view tables, the media store
 * and MyApp's in-memory favorite map in step. Adding goes through addToPlaylist, which writes a
 * playlist row and then a favorite row placed at the end of both orders. Removals update MyApp's
 * map alongside the rows, and several writers send ACTION_UPDATE_MAIN_FAVORITE so screens reload.
 * Favorite rows are matched by track_id, optionally narrowed by playlist_name.
 */
package com.solletor.maxhdvideoplayer.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;

import java.io.File;
import java.util.LinkedList;

/**
 * Reads and writes favorites, playlists and history through MyProvider.
 */
public class MySql {

    /**
     * The Track of the favorite row the cursor is on.
     */
    public static Track initTrack(Cursor cursor) {
        // The cursor must include every column read below, as each is looked up by name; albumId
        // is not stored in the table and stays unset.
        Track track = new Track();
        track.setId(cursor.getString(cursor.getColumnIndex("track_id")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
        track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
        track.setType(cursor.getString(cursor.getColumnIndex("type")));
        track.setThumbnailURL(cursor.getString(cursor.getColumnIndex("artwork")));
        track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
        track.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
        track.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
        track.setChannelTitle(cursor.getString(cursor.getColumnIndex("channel_title")));
        // Only the type string media marks a video; any other type, null included, gives false.
        track.setVideo("media".equals(track.getType()));
        return track;
    }

    /**
     * One history row a video: an earlier view of the same video is replaced.
     */
    public static void addToLastView(Context ctx, Track track) {
        ContentResolver cr = ctx.getContentResolver();
        // Deleting before inserting keeps at most one history row per track id, and its date_added
        // is the time of the latest view.
        cr.delete(MyProvider.LAST_VIEW_URI, "track_id = ?", new String[]{track.getId()});
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("date_added", System.currentTimeMillis());
        cr.insert(MyProvider.LAST_VIEW_URI, values);
    }

    /**
     * Adds the track at the end of the playlist, which is made when it is new.
     */
    public static void addToPlaylist(Context ctx, Track track, String playlistName) {
        ContentResolver cr = ctx.getContentResolver();
        ContentValues playlist = new ContentValues();
        playlist.put("playlist_name", playlistName);
        // Inserted on every call; for a name already in the table the provider ignores the insert,
        // so the playlist exists exactly once either way.
        cr.insert(MyProvider.PLAYLIST_URI, playlist);

        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("track_name", track.getTitle());
        values.put("stream", track.getPath());
        values.put("type", track.getType());
        values.put("artwork", track.getThumbnailURL());
        values.put("track_duration", track.getDuration());
        values.put("publishedAt", track.getPublishedAt());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("playlist_name", playlistName);
        // Both positions are counts taken before the insert: with rows at positions 0, 1 and 2 in
        // this playlist, the new row gets 3, the end; position_video likewise counts every
        // favorite row.
        values.put("position_playlist", count(cr, "playlist_name = ?", new String[]{playlistName}));
        values.put("position_video", count(cr, null, null));
        cr.insert(MyProvider.FAVORITE_URI, values);
        MyApp.getInstance().addToFavoriteMap(track);
    }

    private static int count(ContentResolver cr, String selection, String[] args) {
        Cursor cursor = cr.query(MyProvider.FAVORITE_URI, new String[]{"_id"}, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Every favorite row of the track id, in any playlist, takes the new name; its positions are
     * left as they were and no broadcast is sent.
     */
    public static void moveToPlaylist(Context ctx, Track track, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ?", new String[]{track.getId()});
    }

    /**
     * A null or empty playlist name removes the track from every playlist.
     */
    public static void removeFavorite(Context ctx, Track track, String playlistName) {
        if (TextUtils.isEmpty(playlistName)) {
            ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", new String[]{track.getId()});
        } else {
            ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ? AND playlist_name = ?",
                    new String[]{track.getId(), playlistName});
        }
        MyApp.getInstance().removeFromFavoriteMap(track);
        ctx.sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_FAVORITE));
    }

    public static void renameFavorite(Context ctx, Track track, String playlistName, String newTitle) {
        ContentValues values = new ContentValues();
        values.put("track_name", newTitle);
        // Same rule as removeFavorite: an empty or null playlist name renames the track's rows in
        // every playlist.
        if (TextUtils.isEmpty(playlistName)) {
            ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ?", new String[]{track.getId()});
        } else {
            ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ? AND playlist_name = ?",
                    new String[]{track.getId(), playlistName});
        }
        ctx.sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_FAVORITE));
    }

    /**
     * Deletes the file, then its media store, favorite and history rows. False when the file stays.
     */
    public static boolean removeMedia(Context ctx, String id, String path) {
        if (!new File(path).delete()) {
            return false;
        }
        ContentResolver cr = ctx.getContentResolver();
        String[] args = {id};
        // id must be the media store's numeric row id, since it is parsed into the video's content
        // URI.
        cr.delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)), null, null);
        cr.delete(MyProvider.FAVORITE_URI, "track_id = ?", args);
        cr.delete(MyProvider.LAST_VIEW_URI, "track_id = ?", args);
        // The map is cleared by id here, as no Track is at hand.
        MyApp.getInstance().removeFromFavoriteMap(id);
        return true;
    }

    public static void renamePlaylist(Context ctx, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = {oldName};
        // Both tables are renamed so the favorites stay attached to the playlist under its new
        // name.
        ctx.getContentResolver().update(MyProvider.PLAYLIST_URI, values, "playlist_name = ?", args);
        ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
    }

    /**
     * The playlist goes; its videos stay among the favorites, in no playlist.
     */
    public static boolean removePlaylistWithoutElements(Context ctx, String name) {
        ContentValues values = new ContentValues();
        values.putNull("playlist_name");
        ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", new String[]{name});
        // true only when a playlist row of that name existed and was deleted.
        return ctx.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", new String[]{name}) > 0;
    }

    /**
     * The playlist and its videos go.
     */
    public static boolean removePlaylist(Context ctx, String name) {
        ContentResolver cr = ctx.getContentResolver();
        String[] args = {name};
        // Track ids are read before the delete below, as they cannot be queried once the rows are
        // gone, and each is dropped from MyApp's map.
        Cursor cursor = cr.query(MyProvider.FAVORITE_URI, new String[]{"track_id"}, "playlist_name = ?", args, null);
        while (cursor.moveToNext()) {
            MyApp.getInstance().removeFromFavoriteMap(cursor.getString(0));
        }
        cursor.close();
        cr.delete(MyProvider.FAVORITE_URI, "playlist_name = ?", args);
        return cr.delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
    }

    /**
     * Stores each favorite's index in the list; "---media---" is the order of "All videos".
     */
    public static void setNewPosition(Context ctx, LinkedList<String> ids, String playlistName) {
        // Each id is a favorite _id and its list index becomes the position, one update per row.
        // For ids [7, 3], row 7 gets 0 and row 3 gets 1, written to position_video for the
        // all-videos list and to position_playlist otherwise.
        String column = "---media---".equals(playlistName) ? "position_video" : "position_playlist";
        for (int i = 0; i < ids.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(column, i);
            ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?", new String[]{ids.get(i)});
        }
    }
}

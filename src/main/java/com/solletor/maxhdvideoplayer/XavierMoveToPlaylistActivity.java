/*
 * Shows a create entry followed by the playlist names, and files mTrack into the tapped playlist
 * through MySql.addToPlaylist. Tapping the create entry starts XavierMakePlaylistActivity for a
 * result. The name it returns under EXTRA_ALBUM_TITLE takes the same addToPlaylist path, and
 * either way the favorites broadcast is sent and this screen closes.
 */
package com.solletor.maxhdvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;

import java.util.ArrayList;

/**
 * Adds EXTRA_TRACK to a playlist picked from the list, or to a new one named in
 * XavierMakePlaylistActivity (the first entry).
 */
public class XavierMoveToPlaylistActivity extends Activity {

    /**
     * Request code that onActivityResult matches to know the result came from the create screen.
     */
    private static final int REQUEST_MAKE_PLAYLIST = 1;
    private Track mTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_playlists_dba);
        mTrack = getIntent().getParcelableExtra(Constant.EXTRA_TRACK);
        ArrayList<String> entries = playlists(this);
        // Inserted at index 0, so list position 0 is always the create entry and the name at index
        // i of playlists(this) sits at position i + 1; the empty string fills the label's format
        // argument.
        entries.add(0, String.format(getString(R.string.create_playlist), ""));
        ListView list = (ListView) findViewById(R.id.playlists);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivityForResult(new Intent(XavierMoveToPlaylistActivity.this,
                            XavierMakePlaylistActivity.class), REQUEST_MAKE_PLAYLIST);
                } else {
                    addToPlaylist((String) parent.getItemAtPosition(position));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the create screen answered RESULT_OK; backing out of it leaves
        // this list open with nothing added.
        if (requestCode == REQUEST_MAKE_PLAYLIST && resultCode == RESULT_OK) {
            addToPlaylist(data.getStringExtra(Constant.EXTRA_ALBUM_TITLE));
        }
    }

    private void addToPlaylist(String playlistName) {
        MySql.addToPlaylist(this, mTrack, playlistName);
        sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_FAVORITE));
        finish();
    }

    /**
     * The names of the playlists, in the order they were made.
     */
    static ArrayList<String> playlists(Context ctx) {
        ArrayList<String> names = new ArrayList<String>();
        Cursor cursor = ctx.getContentResolver().query(MyProvider.PLAYLIST_URI, new String[]{"playlist_name"},
                null, null, null);
        // Column 0 is playlist_name, the only column asked for; the list is empty when no playlist
        // exists.
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}

/*
 * Lists every playlist name from XavierMoveToPlaylistActivity.playlists. On a tap, it relabels the
 * track's favorite rows with that name through MySql.moveToPlaylist before finishing.
 */
package com.solletor.maxhdvideoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;

/**
 * Moves the favorite EXTRA_TRACK to the playlist picked from the list and answers RESULT_OK;
 * leaving without a pick keeps RESULT_CANCELED.
 */
public class XavierMoveToOtherPlaylistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_playlists_dba);
        final Track track = getIntent().getParcelableExtra(Constant.EXTRA_TRACK);
        ListView list = (ListView) findViewById(R.id.playlists);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                XavierMoveToPlaylistActivity.playlists(this)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is the playlist name itself, since the adapter holds the plain
                // names; every favorite row with the track's id moves, whatever playlist it was
                // in.
                MySql.moveToPlaylist(XavierMoveToOtherPlaylistActivity.this, track,
                        (String) parent.getItemAtPosition(position));
                // The result is set only after the database change, so RESULT_OK means the rows
                // have already been updated.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

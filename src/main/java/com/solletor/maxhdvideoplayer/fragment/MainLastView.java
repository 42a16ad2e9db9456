/*
 * Lists recently viewed videos by reading track ids from the last-view provider, newest first, and
 * loading the matching MediaStore video rows through a CursorLoader. initList binds a VideoAdapter
 * with no cursor and restarts the loader under a fresh id with this fragment as callbacks;
 * getCursorLoader builds the query when the loader is created.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.VideoAdapter;
import com.solletor.maxhdvideoplayer.db.MyProvider;

public class MainLastView extends DBFragment {

    protected static int LOADER_ID = 1333525332;
    protected AbsListView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        grid = (AbsListView) v.findViewById(R.id.grid);
        initList();
        return v;
    }

    protected void initList() {
        adapter = new VideoAdapter(
                getActivity(), R.layout.row_video, null, new String[]{"title"}, new int[]{R.id.title});
        grid.setAdapter(adapter);
        // mLoaderId records the id so it matches the loader started here.
        getActivity().getLoaderManager().restartLoader(mLoaderId = getLoaderId(), null, this);
        grid.setOnItemClickListener(new LastViewItemClickListener());
    }

    protected int getLoaderId() {
        // Post-increment returns the current value and then bumps the shared static counter, so
        // each call yields a new id: 1333525332, then 1333525333.
        return LOADER_ID++;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // Joins the history ids with commas; ids 12 and 7 give "12,7" and the clause "_id IN
        // (12,7)". With no history the clause becomes "_id IN ()".
        StringBuilder sb = new StringBuilder();
        Cursor cur = getActivity().getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, "date_added DESC");
        if (cur != null && cur.moveToFirst()) {
            do {
                String videoId = cur.getString(cur.getColumnIndex("track_id"));
                sb.append(videoId);
                if (!cur.isLast()) {
                    sb.append(",");
                }
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        CursorLoader cursorLoader = new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Video.Media._ID + " IN (" + sb.toString() + ")",
                null, null
        );

        return cursorLoader;
    }

    class LastViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The adapter item is the row cursor moved to the clicked position.
            playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, false);
        }
    }

}

/*
 * Shows every video on external storage in a grid: onCreateView inflates the layout and calls
 * initList, which attaches a VideoAdapter and restarts a loader whose query comes from
 * getCursorLoader. Subclasses override getCursorLoader to filter or sort, and may override
 * initList.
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

public class VideoMedia extends BaseMedia {

    protected static int LOADER_ID = 358538313;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        grid = (AbsListView) v.findViewById(R.id.grid);
        initList();
        return v;
    }

    /**
     * The adapter starts with no cursor and maps only the title column to the row's title view.
     */
    protected void initList() {
        adapter = new VideoAdapter(getActivity(), R.layout.row_video, null,
                new String[]{MediaStore.Video.Media.TITLE},
                new int[]{R.id.title});
        grid.setAdapter(adapter);
        getActivity().getLoaderManager().restartLoader(mLoaderId = getLoaderId(), null, this);
        grid.setOnItemClickListener(new VideoClickListener());
    }

    /**
     * Post-increment of a static counter: the first call returns 358538313 and leaves 358538314,
     * so each instance gets its own id in the activity-wide loader manager.
     */
    private int getLoaderId() {
        return LOADER_ID++;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    class VideoClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }
    }
}

/*
 * Lists all device videos in the order chosen by a sort position from newInstance, by overriding
 * getCursorLoader to add an ORDER BY clause.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solletor.maxhdvideoplayer.model.Constant;

public class VideosBySort extends VideoMedia {

    private int mSortPosition;

    public static VideosBySort newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_ID, position);
        VideosBySort fragment = new VideosBySort();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read in onCreate, which runs before onCreateView starts the loader; a missing key gives
        // 0, title ascending.
        mSortPosition = getArguments().getInt(Constant.EXTRA_ID, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String sortOrder = null;
        // Positions come in pairs over title, date added, duration and size; for example 2 yields
        // date_added DESC, newest first. Any position outside 0 to 7 leaves sortOrder null, so the
        // provider's default order applies.
        switch (mSortPosition) {
            case 0:
                sortOrder = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                sortOrder = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                sortOrder = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                sortOrder = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                sortOrder = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                sortOrder = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }
        // No selection is passed, so every video is returned and only the order changes.
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
    }
}

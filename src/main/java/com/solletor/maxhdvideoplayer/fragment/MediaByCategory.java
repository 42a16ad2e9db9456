/*
 * Lists device videos from one folder, named by the id passed to newInstance, or every video when
 * that id equals the localized all string; the grid, adapter and click handling come from
 * VideoMedia.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.model.Constant;

public class MediaByCategory extends VideoMedia {

    private String mCategoryId, mAllString;

    public static MediaByCategory newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_ID, id);
        MediaByCategory cat = new MediaByCategory();
        cat.setArguments(bundle);
        return cat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are read in onCreate, which runs before onCreateView starts the loader, so
        // getCursorLoader sees them.
        mCategoryId = getArguments().getString(Constant.EXTRA_ID);
        mAllString = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // For id Camera the query becomes bucket_display_name = ? with argument Camera; for the
        // all string the selection stays null and no rows are filtered.
        if (!mAllString.equals(mCategoryId)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{mCategoryId};
        }

        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }
}

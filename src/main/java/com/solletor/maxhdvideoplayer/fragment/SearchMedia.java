/*
 * Lists device videos whose title contains a search query, which newInstance stores in the
 * arguments. It reuses VideoMedia's grid setup but overrides initList to start its loader under
 * one fixed id and to use its own click listener, and overrides getCursorLoader to add a LIKE
 * filter. Tapping a result hands the clicked row's cursor and position to playVideos.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.VideoAdapter;
import com.solletor.maxhdvideoplayer.model.Constant;

public class SearchMedia extends VideoMedia {

    /**
     * Unlike VideoMedia's counter this id is never incremented, so every search instance uses the
     * same loader id.
     */
    protected static int LOADER_ID = 1111558908;
    private String mQuery;
    private int mOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        grid = (AbsListView) v.findViewById(R.id.grid);
        initList();
        return v;
    }

    public static SearchMedia newInstance(String query) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_QUERY, query);
        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave mQuery null, which getCursorLoader treats as no filter.
            mQuery = bundle.getString(Constant.EXTRA_QUERY);
        }
    }

    @Override
    protected void initList() {
        adapter = new VideoAdapter(getActivity(), R.layout.row_video, null,
                new String[]{MediaStore.Video.Media.TITLE},
                new int[]{R.id.title});
        grid.setAdapter(adapter);
        // restartLoader rather than initLoader drops any earlier loader under the same id, so the
        // results follow the newest query.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        grid.setOnItemClickListener(new SearchResultClickListener());
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // Null or empty queries list all videos; a query cat becomes title like %cat%, matching
        // cat anywhere in the title.
        if (!TextUtils.isEmpty(mQuery)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            selectionArgs = new String[]{"%" + mQuery + "%"};
        }
        Log.i("getCursorLoader", "" + mQuery);
        Log.i("getCursorLoader", "" + selection);
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }


    class SearchResultClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }
    }
}

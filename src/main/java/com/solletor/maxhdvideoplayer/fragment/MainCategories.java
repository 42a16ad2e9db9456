/*
 * Folder picker page. onCreateView starts a loader with a fixed id on the activity's
 * LoaderManager, which builds the set of video folder names through SqlLoader.initVideosAlbums.
 * When the set arrives, initSpinner fills the spinner with an "all" entry followed by the names,
 * and restores the last chosen index from preferences. Each selection replaces the sub page with a
 * MediaByCategory for that entry and saves the index. Folder names follow HashSet iteration order,
 * which is not sorted, so a saved index is only a position in that order.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.SpinnerAdapter;
import com.solletor.maxhdvideoplayer.loader.SqlLoader;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainCategories extends BaseFragment {
	private Spinner mSpinner;
	/**
	 * This is replaced wholesale by each set the loader delivers.
	 */
	private HashSet<String> listAlbums = new HashSet<String>();
	private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
	private ArrayAdapter<String> mAdapter;
	private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new AlbumsLoaderCallbacks();
	private static final int LOADER_INIT_ID = 899014869;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xv_fragment_videos_and_categories1, container, false);
		mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		// initLoader reuses an existing loader under this id, and forceLoad starts a load even
		// then. The id goes into mLoaderId so onDestroyView destroys this loader.
		getActivity().getLoaderManager()
				.initLoader(mLoaderId = LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();

		return rootView;
	}

	class AlbumsLoaderCallbacks implements LoaderManager.LoaderCallbacks<HashSet<String>> {

		@Override
		public void onLoadFinished(Loader<HashSet<String>> arg0, HashSet<String> albums) {
			if (albums != null) {
				listAlbums = albums;
				initSpinner(albums);

			}
		}

		@Override
		public Loader<HashSet<String>> onCreateLoader(int loaderId, Bundle arg1) {
			// The application context is used so the loader keeps no reference to the activity.
			Context context = getActivity().getApplicationContext();
			return SqlLoader.initVideosAlbums(context);
		}

		@Override
		public void onLoaderReset(Loader<HashSet<String>> arg0) {
		}
	}

	private void initSpinner(HashSet<String> list) {
		List<String> listString = new ArrayList<String>();
		// Index 0 holds the localized "all" label, and folder names take indexes 1 onward.
		listString.add(getString(R.string.all));
		for (String playlist : list) {
			listString.add(playlist);
		}
		mAdapter = new SpinnerAdapter(getActivity(), listString.toArray(new String[0]), SpinnerAdapter.PageType.FOLDERS);
		mAdapter.setDropDownViewResource(R.layout.xv_simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new CategorySpinnerListener());
		int selectedPosition = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
		// A saved index beyond the current entries falls back to 0. For example, a saved 5 with
		// only 3 entries selects "all".
		if (selectedPosition < mAdapter.getCount()) {
			mSpinner.setSelection(selectedPosition);
		} else {
			mSpinner.setSelection(0);
		}
	}

	class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// At position 0 the "all" label text itself is passed as the folder.
			String folder = (String) parent.getItemAtPosition(position);
			changeSubPage(MediaByCategory.newInstance(folder));
			// The index is stored so the next spinner build reselects the same position.
			MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
}

/*
 * Abstract base for pages fed by a Cursor loader. Subclasses supply the loader through
 * getCursorLoader, and each finished cursor is swapped into adapter. The subclass has to create
 * adapter before the load finishes, or the result is ignored.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	protected final String TAG = this.getClass().getSimpleName();
	protected Class<?> clz = this.getClass();
	protected String id;
	protected AbsListView grid;
	protected SimpleCursorAdapter adapter;
	protected int currentPosition;
	/**
	 * Sort clause for MediaStore queries: newest added videos first.
	 */
	protected final static String sort = MediaStore.Video.Media.DATE_ADDED + " DESC";
	protected boolean isFirstCall = true;

	public BaseMedia() {
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	

	protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return getCursorLoader(id, args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		if (adapter != null && cursor != null) {
			// swapCursor does not close the cursor it replaces; the loader owns and closes its
			// cursors.
			adapter.swapCursor(cursor);

		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		if (adapter != null) {
			// Detaching the cursor on reset keeps the adapter from reading one the loader is about
			// to close.
			adapter.swapCursor(null);
		}

	}

	protected static int LOADER_ID = 3242234;
}

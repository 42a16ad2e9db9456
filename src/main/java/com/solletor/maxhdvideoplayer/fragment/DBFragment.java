/*
 * Loader-to-adapter base for pages backed by the app's own database. It also remembers the last
 * delivered cursor in currentCursor. CustomCursorAdapter binds columns through the
 * SimpleCursorAdapter from/to mapping. It tags each row's menu button with that row's position so
 * a tap can find its cursor row. Subclasses implement getCursorLoader and own starting the loader.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.solletor.maxhdvideoplayer.R;

public abstract class DBFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	protected final String TAG = this.getClass().getSimpleName();
	protected Class<?> clz = this.getClass();

	protected String id;

	public DBFragment() {
	}

	protected Cursor currentCursor;
	protected AbsListView grid;
	protected SimpleCursorAdapter adapter;
	protected int currentPosition;
	protected boolean isFirstCall = true;
	protected static final int REQUEST_SONG_MENU = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is recreated with its activity instead of being kept across
		// configuration changes.
		setRetainInstance(false);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return getCursorLoader(id, args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		if (adapter != null && cursor != null) {
			adapter.swapCursor(cursor);
			// This is the same cursor the adapter now shows. It belongs to the loader and is not
			// closed here.
			currentCursor = cursor;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		if (adapter != null) {
			adapter.swapCursor(null);
		}

	}

	protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

	protected class CustomCursorAdapter extends SimpleCursorAdapter {
		protected LayoutInflater mInflater;
		private Context mContext;

		public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			// Flags 0 turn off auto-requery and content-observer registration; fresh data arrives
			// through the loader instead.
			super(context, layout, c, from, to, 0);
			row = layout;
			mContext = context;
			mInflater = LayoutInflater.from(context);
			menuTrackListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag set in getView gives the row index, and getItem moves the adapter's
					// cursor to that row.
					int position = (Integer) v.getTag();
					Cursor cursor = (Cursor) getItem(position);
				}
			};
		}

		private View.OnClickListener menuTrackListener;
		private int row;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			if (v == null) {
				v = View.inflate(mContext, row, null);
			}
			ImageButton menuButton = (ImageButton) v.findViewById(R.id.menuButton);
			if (menuButton != null) {
				menuButton.setOnClickListener(menuTrackListener);
				// Rows are recycled, so the tag is reset on every call; otherwise a reused button
				// would report the position of an earlier row.
				menuButton.setTag(position);
			}
			return v;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);

		}

	}

	/**
	 * The id is derived from the runtime class name's hash, so each subclass gets its own stable
	 * id.
	 */
	protected int LOADER_ID = getClass().getSimpleName().hashCode();
}

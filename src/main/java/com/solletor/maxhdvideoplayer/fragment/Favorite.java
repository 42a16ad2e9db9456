/*
 * Shows the favorites saved under one playlist name. createInstance stores the playlist id and
 * name as arguments, and onCreate reads them back. onCreateView inflates the layout chosen by
 * getLayout, then initList attaches a FavoriteAdapter with no cursor. It then restarts a loader on
 * the activity's LoaderManager, whose CursorLoader queries MyProvider.FAVORITE_URI for rows whose
 * playlist_name equals the name. The result reaches the adapter through DBFragment.onLoadFinished.
 * Tapping a row rebuilds a Track with MySql.initTrack and plays it when it is a video. initTracks
 * converts a whole cursor into a Track list.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.FavoriteAdapter;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

import java.util.ArrayList;

public class Favorite extends DBFragment {
	protected AbsListView grid;
	/**
	 * This static counter hides DBFragment's instance field of the same name. Every getLoaderId
	 * call uses one value, shared across all Favorite instances.
	 */
	protected static int LOADER_ID = 1115434428;

	public Favorite() {
	}

	/**
	 * Arguments are kept by the framework, so the playlist survives the fragment being recreated.
	 */
	public static Favorite createInstance(String playlistId, String playlistName) {
		Favorite fragment = new Favorite();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_PLAYLIST_ID", playlistId);
		bundle.putString("EXTRA_PLAYLIST_NAME", playlistName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, for example when built through the bare constructor, both playlist
		// fields stay null.
		if (bundle != null) {
			mPlaylistId = bundle.getString("EXTRA_PLAYLIST_ID");
			mPlaylistName = bundle.getString("EXTRA_PLAYLIST_NAME");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		grid = (AbsListView) rootView.findViewById(R.id.grid);
		initList();
		return rootView;
	}

	/**
	 * Each row becomes a Track in cursor order. The cursor is closed in both branches, so the
	 * caller must not use it afterwards. A null or empty cursor yields an empty list.
	 */
	protected ArrayList<Track> initTracks(Cursor cursor) {
		ArrayList<Track> tracks = new ArrayList<Track>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Track track = new Track();
				String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
				String name = cursor.getString(cursor.getColumnIndex("track_name"));
				String stream = cursor.getString(cursor.getColumnIndex("stream"));
				String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
				String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
				String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				track.setId(trackId);
				track.setTitle(name);
				track.setPath(stream);
				track.setType(type);
				track.setThumbnailURL(artwork);
				track.setDuration(track_duration);
				track.setPublishedAt(publishedAt);
				tracks.add(track);
			} while (cursor.moveToNext());
			if (cursor != null) {
				cursor.close();
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tracks;
	}

	protected void initList() {
		String[] from = new String[] { "track_name" };
		int[] to = new int[] { R.id.title };
		// The adapter starts with no cursor and shows rows once the loader delivers one.
		// track_name is bound to R.id.title.
		adapter = new FavoriteAdapter(getActivity(), R.layout.row_video, null, from, to, mPlaylistName);
		grid.setAdapter(adapter);
		// restartLoader drops any loader already under the id. Each call takes a fresh id, for
		// example 1115434428 and then 1115434429, and stores it in mLoaderId so
		// BaseFragment.onDestroyView destroys the right loader.
		getActivity().getLoaderManager().restartLoader(mLoaderId = getLoaderId(), null, this);
		grid.setOnItemClickListener(new FavoriteItemClickListener());
	}

	protected int getLoaderId() {
		// Post-increment returns the current value, then advances the shared counter.
		return LOADER_ID++;
	}

	private String mPlaylistId;
	private String mPlaylistName;

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		// The name is bound through the ? placeholder, so quotes in it are taken literally. The
		// null projection and sort order request every column in the provider's default order.
		String selection = "playlist_name = ?";
		String[] selectionArgs = { mPlaylistName };
		return new CursorLoader(getActivity(), MyProvider.FAVORITE_URI, null, selection, selectionArgs, null);
	}

	class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The adapter returns its cursor moved to the tapped row, which initTrack then reads.
			// Rows that are not videos do nothing.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			final Track track = MySql.initTrack(cursor);
			if (track.isVideo()) {
				MyUtils.playVideo(getActivity(), track, true);
			}
		}

	}

}

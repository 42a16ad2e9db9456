/*
 * Base for the app's video list pages. It swaps pages in the host activity's containers and picks
 * a list or grid layout from a global setting. It also turns a video cursor into Track objects and
 * starts playback. playVideos reads MediaStore video columns, while playVideosDB reads the app's
 * own table columns such as track_id and stream. When BaseActivity_dba.isBuiltInVideoViewer is
 * set, every cursor row is copied and handed to VideoPlayerActivity_dba with a start index.
 * Otherwise only the current row is converted and opened through MyUtils.openVideo. Subclasses
 * store their loader id in mLoaderId when they start a loader, so onDestroyView can remove it.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.SplashExit.Extra.StartingActivity;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.player_video.VideoPlayerActivity_dba;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	protected final String TAG = this.getClass().getSimpleName();

	/**
	 * Id of the loader this page last started on the activity's LoaderManager. It is dropped with
	 * the view, so its cursor is closed and no callback reaches this fragment afterwards.
	 */
	protected int mLoaderId;

	@Override
	public void onDestroyView() {
		// The loader lives on the activity's framework LoaderManager, not on the fragment's own,
		// so it would outlive this view unless destroyed here. If no subclass ever set mLoaderId,
		// id 0 is passed.
		getActivity().getLoaderManager().destroyLoader(mLoaderId);
		super.onDestroyView();
	}

	/**
	 * This replaces whatever sits in R.id.mainLayout without a back stack entry, so Back does not
	 * return to the previous sub page.
	 */
	protected void changeSubPage(Fragment f) {
		if (f != null) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, f).commit();

		}
	}

	/**
	 * With the built-in viewer, every cursor row becomes a Track and the player opens at pos.
	 * Otherwise only the current row is used and its file is handed to MyUtils.openVideo.
	 */
	protected void playVideos(Context context, Cursor cursor, int pos, boolean addToHistory) {
		// The path is taken from the row the cursor is on when called, which is the tapped row,
		// before the loop below moves the cursor. Only the external-player branch uses it.
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		if (BaseActivity_dba.isBuiltInVideoViewer) {
			ArrayList<Track> videos = new ArrayList<Track>();
			// moveToFirst rewinds, so rows are copied from first to last in cursor order; pos must
			// index that same order. Afterwards the cursor is left past its last row.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String pathFile = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
					String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
					String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
					long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
					long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

					Track track = new Track();
					// Width and height are packed into the album id as "width_height", for example
					// 1920 and 1080 give "1920_1080". Below API level 16 the album id stays unset.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						track.setAlbumId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_"
								+ cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
					}
					// DURATION is in milliseconds; integer division truncates to whole seconds, so
					// 90500 ms becomes 90 before formatting.
					track.setDuration(MyUtils.secondsToString(duration / 1000));
					track.setPublishedAt(MyUtils.convertDateToString(date));
					track.setId(videoId);
					track.setTitle(title);
					track.setChannelTitle(albumName);
					track.setChannelId(album);
					track.setPath(pathFile);
					track.setType("media");
					videos.add(track);
				} while (cursor.moveToNext());
				// The player gets the whole list plus the start index; the extra names are string
				// keys the receiving activity has to read with the same spelling.
				startActivity(new Intent(context, VideoPlayerActivity_dba.class)
						.putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
						.putExtra("EXTRA_POSITION", pos));
				Log.e("@@", "HELLO1");
				StartingActivity.ShowGoogleInterstitial();
				// Here pos must be below the row count, because unlike the empty-cursor branch
				// this lookup is not wrapped in a try.
				Track track = videos.get(pos);
				if (addToHistory) {
					MyUtils.addToLastView(context, track);
				}
			} else {
				// Reached when the cursor has no rows: the player still starts with an empty list,
				// videos.get(pos) throws and is caught, and no history entry is written.
				startActivity(new Intent(context, VideoPlayerActivity_dba.class)
						.putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
						.putExtra("EXTRA_POSITION", pos));
				Log.e("@@", "HELLO");
				try {
					Track track = videos.get(pos);
					if (addToHistory) {
						MyUtils.addToLastView(context, track);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} else {
			// Without the built-in viewer, only the current row becomes a Track, and it is used
			// just for history.
			String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			String albumName = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
			String pathFile = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			Long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

			Track track = new Track();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				track.setAlbumId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_"
						+ cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
			}
			track.setDuration(MyUtils.secondsToString(duration / 1000));
			track.setPublishedAt(MyUtils.convertDateToString(date));
			track.setId(videoId);
			track.setTitle(title);
			track.setChannelTitle(albumName);
			track.setChannelId(album);
			track.setPath(pathFile);
			track.setType("media");
			if (addToHistory) {
				try {
					MyUtils.addToLastView(context, track);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			// This opens the file at the path read on entry, which comes from the same row as the
			// history Track.
			MyUtils.openVideo(getActivity(), path);

		}

	}

	/**
	 * This follows the same two branches as playVideos, but reads the app's stored columns.
	 * Duration and publishedAt are already strings there, and the thumbnail comes from artwork.
	 */
	protected void playVideosDB(Context context, Cursor cursor, int pos, boolean addToHistory) {
		if (BaseActivity_dba.isBuiltInVideoViewer) {
			ArrayList<Track> videos = new ArrayList<Track>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
					String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
					String name = cursor.getString(cursor.getColumnIndex("track_name"));
					String stream = cursor.getString(cursor.getColumnIndex("stream"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
					String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
					String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
					String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));
					Track track = new Track();
					track.setType("media");
					track.setId(trackId);
					track.setVideo(true);
					track.setDuration(track_duration);
					track.setPath(stream);
					// This overwrites the "media" set above, so the stored type column decides the
					// Track type.
					track.setType(type);
					track.setThumbnailURL(artwork);
					track.setTitle(name);
					track.setChannelId(channel_id);
					track.setChannelTitle(channel_title);
					track.setPublishedAt(publishedAt);
					videos.add(track);

				} while (cursor.moveToNext());
				startActivity(new Intent(context, VideoPlayerActivity_dba.class)
						.putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
						.putExtra("EXTRA_POSITION", pos));
				Log.e("@@", "HELLO3");
				Track track = videos.get(pos);
				if (addToHistory) {
					MyUtils.addToLastView(context, track);
				}
			} else {
				startActivity(new Intent(context, VideoPlayerActivity_dba.class)
						.putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
						.putExtra("EXTRA_POSITION", pos));
				Log.e("@@", "HELLO2");
				try {
					Track track = videos.get(pos);
					if (addToHistory) {
						MyUtils.addToLastView(context, track);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// No moveToFirst here: only the row the cursor currently points at is read.
			String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
			String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
			String name = cursor.getString(cursor.getColumnIndex("track_name"));
			String stream = cursor.getString(cursor.getColumnIndex("stream"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
			String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
			String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
			String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));
			Track track = new Track();
			track.setType("media");
			track.setId(trackId);
			track.setVideo(true);
			track.setDuration(track_duration);
			track.setPath(stream);
			track.setType(type);
			track.setThumbnailURL(artwork);
			track.setTitle(name);
			track.setChannelId(channel_id);
			track.setChannelTitle(channel_title);
			track.setPublishedAt(publishedAt);
			if (addToHistory) {

				try {
					MyUtils.addToLastView(context, track);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The stream column is the location opened, the same value stored as the Track path.
			MyUtils.openVideo(getActivity(), stream);

		}

	}

	protected void playVideo(Track track) {
		// A null track is ignored rather than passed to MyUtils.playVideo.
		if (track != null) {
			MyUtils.playVideo(getActivity(), track, true);
		}
	}

	protected int getLayout() {
		// Values 1, 2 and 3 select the grid_2, grid_3 and grid_4 layouts; any other value,
		// including 0, falls back to the list layout.
		switch (BaseActivity_dba.sLayout) {
		case 1:
			return R.layout.xv_fragment_grid_2;
		case 2:
			return R.layout.xv_fragment_grid_3;
		case 3:
			return R.layout.xv_fragment_grid_4;
		default:
			return R.layout.xv_fragment_list;
		}
	}

	protected void changePage(Fragment f) {
		if (f != null) {
			// This replaces the content of R.id.container with no back stack entry.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
		}
	}

	protected void addPage(Fragment f) {
		if (f != null) {
			// The fragment is added on top of R.id.main rather than replacing it, and it is put on
			// the back stack, so Back pops it and shows the page underneath again.
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.main, f)
					.commit();
		}
	}

}

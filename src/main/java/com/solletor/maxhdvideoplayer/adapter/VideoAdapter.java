/*
 * Binds rows of a MediaStore video cursor to list or grid row views and opens a menu for each row.
 * The constructor picks the row layout from BaseActivity_dba.sLayout, and newView inflates it.
 * bindView fills in the title, duration, date and thumbnail, and tags the menu button with the
 * cursor position. onClick reads that tag, rebuilds a Track from the row at that position and
 * sends it to XavierMenuActivity. The adapter is itself the click listener for the menu button of
 * every row it binds.
 */
package com.solletor.maxhdvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.XavierMenuActivity;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {

	protected LayoutInflater mInflater;
	private MyImageUtil mMyImageUtil;
	private FragmentActivity ctx;
	private int row;
	private boolean isGrid;

	// context menu of list item
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuButton:
			// The tag holds the row position stored by bindView, so moving the shared cursor there
			// makes the column reads below come from the clicked row.
			Integer position = (Integer) v.getTag();
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			String id = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			String title = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.TITLE));
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));
			long duration = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.Media.DURATION));

			long dateAdded = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			String bucketId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
			Track track = new Track();
			track.setId(id);
			track.setChannelTitle(bucketName);
			track.setChannelId(bucketId);
			// MediaStore durations are in milliseconds, so a value of 125000 becomes 125 seconds
			// before it is formatted.
			track.setDuration(MyUtils.secondsToString(duration / 1000));
			track.setPath(path);
			track.setType("media");
			track.setPublishedAt(MyUtils.convertDateToString(dateAdded));
			track.setTitle(title);
			// The favorite flag is always sent as false from this list.
			ctx.startActivity(new Intent(ctx, XavierMenuActivity.class)
					.putExtra("EXTRA_TRACK", track).putExtra(
							"EXTRA_IS_FAVORITE", false));
			break;
		default:
			break;
		}
	}

	public VideoAdapter(FragmentActivity ctx, int layout, Cursor c,
			String[] from, int[] to) {
		super(ctx, layout, c, from, to, 0);
		row = layout;
		// any layout other than the list (0) uses the grid row
		isGrid = BaseActivity_dba.sLayout != 0;
		if (isGrid) {
			row = R.layout.xv_row_video_grid;
		}
		this.ctx = ctx;
		mInflater = LayoutInflater.from(ctx);
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();

	}

	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(row, null);
	}

	@Override
	public void bindView(View view, Context ctx, Cursor cursor) {
		// The superclass first copies the mapped from columns into their to views, and the lines
		// below then set the fixed fields.
		super.bindView(view, ctx, cursor);

		ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
		TextView titleTxt = (TextView) view.findViewById(R.id.title);
		TextView titlePublishedAt = (TextView) view
				.findViewById(R.id.titlePublishedAt);
		TextView time = (TextView) view.findViewById(R.id.time);
		String title = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.TITLE));
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));
		Long duration = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Video.Media.DURATION));
		long dateAdded = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

		titleTxt.setText(title);
		// Row views are reused, so the tag is reset on every bind to match the row now shown.
		menuButton.setTag(cursor.getPosition());
		menuButton.setOnClickListener(this);

		time.setText("Duratation: "
				+ MyUtils.secondsToString(duration / 1000));
		// The row layout may not contain this view, and in that case no date is shown.
		if (titlePublishedAt != null) {
			titlePublishedAt.setText("Date: "
					+ MyUtils.convertDateToString(dateAdded));
		}

		ImageView thumbNailImg = (ImageView) view
				.findViewById(R.id.thumbnail);
		// The thumbnail is requested by file path, and loading is left to the shared MyImageUtil
		// held by MyApp.
		mMyImageUtil.loadImageLocalVideo(path, thumbNailImg);
	}

}

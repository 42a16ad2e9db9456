/*
 * Shows favorite videos in a list or grid, filtered by the playlist picked in a spinner whose
 * first entry stands for all favorites, and offers reorder, rename and delete actions on that
 * playlist. onCreateView inflates the layout, binds the action views and grid, then fills the
 * spinner; setting its saved index fires PlaylistSelectedListener, which sets mCurrentPlaylistName
 * and swaps in a new FavoriteAdapter. Rename and delete run MySql calls on a worker thread and
 * then broadcast ACTION_UPDATE_MAIN_FAVORITE. The receiver registered in onCreate turns that
 * broadcast into a delayed spinner rebuild. The spinner index is stored in a preference, so the
 * chosen playlist is restored when the view is created again.
 */
package com.solletor.maxhdvideoplayer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.adapter.DragListAdapter;
import com.solletor.maxhdvideoplayer.adapter.FavoriteAdapter;
import com.solletor.maxhdvideoplayer.adapter.SpinnerAdapter;
import com.solletor.maxhdvideoplayer.db.MyProvider;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.dragsortlist.DragSortListView;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

import java.util.ArrayList;

public class MainFavorite extends BaseFragment {

    /**
     * Preference key for the last selected spinner index; it is written on every selection and
     * reset to 0 after a playlist is removed.
     */
    private static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";

    protected static int LOADER_ID = -254858683;

    private ArrayAdapter<String> mPlaylistAdapter;

    private Spinner mPlaylistSpinner;

    private String mCurrentPlaylistName;

    private FavoriteAdapter adapter;

    private AbsListView grid;

    private ImageButton mDragButton;
    private ImageView mFavoriteDrag;
    private ImageView mFavoriteRename;
    private ImageView mFavoriteDelete;

    /**
     * Matches the broadcast this fragment sends after a rename or removal, so those worker threads
     * can ask the UI to reload the spinner.
     */
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter(
            "ACTION_UPDATE_MAIN_FAVORITE");


    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; the receiver's retry runnables run there.
     */
    private Handler mHandler = new Handler();
    private BroadcastReceiver mPlaylistUpdateReceiver = new PlaylistUpdateReceiver();

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().unregisterReceiver(mPlaylistUpdateReceiver);
        // A pending refresh would otherwise re-post itself forever, since a destroyed fragment is
        // never visible again.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(mPlaylistUpdateReceiver, mBroadcastFilterUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutFavorite(), container, false);
        // grid must be assigned before initList, because initList attaches the click listener to
        // it and the spinner selection later sets its adapter.
        grid = (AbsListView) v.findViewById(R.id.grid);
        initList(v);

        return v;
    }

    /**
     * Picks the layout from BaseActivity_dba.sLayout: values 1, 2 and 3 choose the grid_2, grid_3
     * and grid_4 layouts, and any other value, including 0, falls back to the list layout. Every
     * one of these layouts must contain grid, spinnerPlaylist and the three action views, since
     * they are looked up unconditionally.
     */
    private int getLayoutFavorite() {
        switch (BaseActivity_dba.sLayout){
            case 1:
                return R.layout.xv_fragment_favorite_grid_2;
            case 2:
                return R.layout.xv_fragment_favorite_grid_3;
            case 3:
                return R.layout.xv_fragment_favorite_grid_4;
            default:
                return R.layout.xv_fragment_favorite_list;
        }
    }

    /**
     * The action views are looked up before initSpinnerPlaylist runs, because the selection
     * listener it installs changes the rename and delete visibility and would fail on unset
     * fields.
     */
    protected void initList(View v) {

        mPlaylistSpinner = (Spinner) v.findViewById(R.id.spinnerPlaylist);

        ActionButtonClickListener actionButtonClickListener = new ActionButtonClickListener();

        mFavoriteDrag = (ImageView) v.findViewById(R.id.favoriteDrag);
        mFavoriteRename = (ImageView) v.findViewById(R.id.favoriteRename);
        mFavoriteDelete = (ImageView) v.findViewById(R.id.favoriteDelete);
        mFavoriteDrag.setOnClickListener(actionButtonClickListener);
        mFavoriteRename.setOnClickListener(actionButtonClickListener);
        mFavoriteDelete.setOnClickListener(actionButtonClickListener);

        grid.setOnItemClickListener(new FavoriteItemClickListener());
        initSpinnerPlaylist();
    }

    /**
     * Index 0 is always the all-videos label, followed by each playlist_name row in provider
     * order. Spinner index n ≥ 1 therefore maps to the nth playlist row. The receiver calls this
     * method again, which replaces the adapter and the listener.
     */
    private void initSpinnerPlaylist() {
        ArrayList<String> playlists = new ArrayList<String>();
        String[] columns = {"playlist_name"};
        playlists.add(getString(R.string.all_videos));
        Cursor cursor = getActivity().getContentResolver().query(MyProvider.PLAYLIST_URI, columns, null, null, null);
        // A null cursor or an empty table leaves only the all-videos entry.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("playlist_name"));
                playlists.add(name);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        mPlaylistAdapter = new SpinnerAdapter(getActivity(), playlists.toArray(new String[0]), SpinnerAdapter.PageType.FAVORITE);
        mPlaylistAdapter.setDropDownViewResource(R.layout.xv_simple_spinner_dropdown_item);
        mPlaylistSpinner.setAdapter(mPlaylistAdapter);

        mPlaylistSpinner.setOnItemSelectedListener(new PlaylistSelectedListener());


        // Restores the stored index only if it is still in range. For example, with a stored index
        // of 3 and two playlists the count is 3, so 3 < 3 fails and index 0 is selected instead.
        int position = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, 0);
        if (position < mPlaylistAdapter.getCount()) {
            mPlaylistSpinner.setSelection(position);
        } else {
            mPlaylistSpinner.setSelection(0);
        }
    }


    /**
     * Opens a dialog prefilled with the current playlist name. It relies on mCurrentPlaylistName
     * being non-null, because its length is read to place the cursor at the end of the text.
     */
    private void editPlaylist() {

        final Activity ctx = getActivity();
        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.xv_dialog_edit_video, null);

        final EditText inputTitle = (EditText) promptsView.findViewById(R.id.titleEdit);
        inputTitle.setText(mCurrentPlaylistName);
        inputTitle.setSelection(mCurrentPlaylistName.length());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setTitle(R.string.dialog_edit_playlist);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The input is trimmed before both checks, so " Road " for a playlist named "Road"
                // counts as unchanged, and input made only of spaces becomes empty and is
                // rejected.
                final String title = inputTitle.getText().toString().trim();

                if (title.equals(mCurrentPlaylistName)) {
                    Toast.makeText(ctx, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(title)) {
                    Toast.makeText(ctx, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The rename runs off the UI thread. The broadcast that follows makes the receiver
                // rebuild the spinner so it shows the new name.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MySql.renamePlaylist(ctx, mCurrentPlaylistName, title);
                        ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }).start();

            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new EditDialogCancelListener());

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setView(promptsView);
        alertDialog.show();
        // The buttons exist only after show(); AlertDialog.getButton returns null before the
        // dialog is created.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }


    private void removePlaylist() {

        // Stops only for a null or empty name; the all-videos entry sets the name to
        // "---media---", which passes this check.
        if (TextUtils.isEmpty(mCurrentPlaylistName)) {
            return;
        }

        final Activity ctx = getActivity();
        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.xv_dialog_remove_playlist, null);

        final CheckBox checkbox = (CheckBox) promptsView.findViewById(R.id.checkboxIsRemoveItems);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setTitle(getString(R.string.dialog_delete_playlist_body) + " "
                + mCurrentPlaylistName + " ?");
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Log.e("checkbox.isChecked()", "" + checkbox.isChecked());

                // The checkbox chooses between MySql.removePlaylist and
                // MySql.removePlaylistWithoutElements; either call runs on its own worker thread.
                if (checkbox.isChecked()) {
                    new Thread(new RemovePlaylistWithItemsRunnable()).start();
                } else {
                    new Thread(new RemovePlaylistKeepItemsRunnable()).start();
                }
            }

            class RemovePlaylistKeepItemsRunnable implements Runnable {
                @Override
                public void run() {
                    boolean response = MySql
                            .removePlaylistWithoutElements(ctx.getApplicationContext(), mCurrentPlaylistName);
                    if (response) {
                        // Resetting to index 0 keeps the rebuilt spinner from opening on a stale
                        // index that now points at a different playlist. For example, removing
                        // playlist 2 of 3 would otherwise select the playlist that was at index 3.
                        MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                        ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }
            }

            class RemovePlaylistWithItemsRunnable implements Runnable {
                @Override
                public void run() {
                    boolean response = MySql
                            .removePlaylist(ctx.getApplicationContext(), mCurrentPlaylistName);
                    if (response) {
                        MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                        ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new RemoveDialogCancelListener());

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setView(promptsView);
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * Shows the current favorites in a drag-sortable list built on the same cursor as the
     * FavoriteAdapter, displaying track_name. It returns early if no adapter or cursor exists yet.
     */
    private void showDragDialog() {
        final Activity ctx = getActivity();
        if (adapter == null) return;
        Cursor cursor = adapter.getCursor();
        if (cursor == null) return;

        LayoutInflater li = LayoutInflater.from(ctx);
        View promptsView = li.inflate(R.layout.xv_fragment_list_drag, null);

        final DragListAdapter adapterDrag = new DragListAdapter(
                ctx, R.layout.xv_row_video_drag, cursor,
                new String[]{"track_name"}, new int[]{R.id.title}, 0);

        DragSortListView grid = (DragSortListView) promptsView.findViewById(R.id.grid);
        grid.setAdapter(adapterDrag);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the dragged order for mCurrentPlaylistName. With the all-videos entry
                // selected, that value is "---media---". A new MainFavorite is then handed to
                // changePage, so its onCreateView queries the provider again.
                MySql.setNewPosition(ctx, adapterDrag.getDragModel(), mCurrentPlaylistName);
                changePage(new MainFavorite());
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int listId) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setView(promptsView);
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    class RemoveDialogCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    class EditDialogCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // cancel() rather than dismiss(), so any cancel listener on the dialog would also run.
            dialog.cancel();
        }
    }

    /**
     * Index 0 queries every favorite with no where clause, sorted by position_video, and hides
     * rename and delete. Any other index filters on playlist_name = ?, sorted by
     * position_playlist, and shows them. Either way the index is saved to the preference.
     */
    class PlaylistSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String query = null;
            String args[] = null;

            String sortOrder = null;
            String[] columns = new String[]{"track_name", "publishedAt"};
            int[] to = new int[]{R.id.title, R.id.titlePublishedAt};

            String textPlaylist = (String) parent.getItemAtPosition(position);
            if (position != 0) {
                query = "playlist_name = ?";
                args = new String[]{textPlaylist};
                mCurrentPlaylistName = textPlaylist;
                mFavoriteRename.setVisibility(View.VISIBLE);
                mFavoriteDelete.setVisibility(View.VISIBLE);
                sortOrder = "position_playlist";
            } else if (position == 0) {
                textPlaylist = "";
                // This name is what showDragDialog passes to MySql.setNewPosition while all
                // favorites are shown.
                mCurrentPlaylistName = "---media---";
                mFavoriteRename.setVisibility(View.GONE);
                mFavoriteDelete.setVisibility(View.GONE);
                sortOrder = "position_video";
            }

            // A new adapter and cursor are built on every selection; the selected name, or "" for
            // index 0, is handed to it. The previous adapter's cursor is closed first.
            if (adapter != null && adapter.getCursor() != null) {
                adapter.getCursor().close();
            }
            adapter = new FavoriteAdapter(
                    getActivity(),
                    R.layout.row_video,
                    getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null, query, args, sortOrder),
                    columns, to, textPlaylist);

            grid.setAdapter(adapter);
            // The saved index is what initSpinnerPlaylist restores the next time the spinner is
            // built.
            adapter.notifyDataSetChanged();
            MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The adapter item at position is the row cursor, already moved to the clicked row; it
            // is passed on with its index.
            playVideosDB(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }
    }

    class ActionButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id; a view with any other id does nothing.
            switch (v.getId()) {
                case R.id.favoriteDrag:
                    showDragDialog();
                    break;
                case R.id.favoriteRename:
                    editPlaylist();
                    break;
                case R.id.favoriteDelete:
                    removePlaylist();
                    break;
            }
        }
    }

    class PlaylistUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts its own runnable one second later, so several broadcasts in a
            // row lead to several spinner rebuilds.
            mHandler.postDelayed(new RetryPlaylistRefreshRunnable(), 1000L);
        }

        /** Reloads the playlist spinner once the fragment is visible, retrying every second until then. */
        class RetryPlaylistRefreshRunnable implements Runnable {
            @Override
            public void run() {
                // isVisible() is false while the fragment is hidden, detached or not yet added, so
                // the rebuild waits until the views can be shown.
                if (isVisible()) {
                    initSpinnerPlaylist();
                } else {
                    mHandler.postDelayed(this, 1000L);
                }
            }
        }
    }
}

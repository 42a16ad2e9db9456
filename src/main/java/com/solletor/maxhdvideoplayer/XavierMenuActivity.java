/*
 * Action menu for one video Track passed in the launching intent, offering favourite, move to
 * another playlist, open the channel's category, share, rename and delete. Each action starts
 * another activity, shows a confirmation dialog or runs a MySql call, and most of them finish this
 * menu once started or confirmed. Database writes that remove or rename favourites run on
 * background threads, and the menu closes without waiting for them.
 */
package com.solletor.maxhdvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.db.MySql;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;
import com.solletor.maxhdvideoplayer.utils.MyImageUtil;
import com.solletor.maxhdvideoplayer.utils.MyUtils;

public class XavierMenuActivity extends Activity {
    /**
     * Set in init from boolean extras, which default to false when absent, so they are non-null
     * before any listener unboxes them.
     */
    private Boolean mIsFavorite;
    private Boolean mIsFromPlayer;
    private Boolean mIsFromLastView;
    private Track mTrack;
    private String mPlaylistName;
    private MyImageUtil mMyImageUtil;
    /**
     * Localised prefix for the remove-favourite message, read once in init; the track name and "
     * ?" are appended to it.
     */
    private String deleteBody;
    LinearLayout delete, rename, share, gallery, transfer, favourite;
    ImageView imgfavourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_menu_dba);
        init();
    }

    private void init() {
        // Every listener reads the fields set here, so init must finish before any click is
        // handled.
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        Intent intent = getIntent();
        deleteBody = getString(R.string.dialog_delete_from_favorite_body);

        mTrack = intent.getParcelableExtra("EXTRA_TRACK");
        mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

        // Null when the caller passes no playlist name; it is forwarded as is to MySql's favourite
        // remove and rename calls.
        mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        favourite = (LinearLayout) findViewById(R.id.linfavourite);
        transfer = (LinearLayout) findViewById(R.id.lintransfer);
        gallery = (LinearLayout) findViewById(R.id.lingallery);
        share = (LinearLayout) findViewById(R.id.linshare);
        rename = (LinearLayout) findViewById(R.id.linrename);
        delete = (LinearLayout) findViewById(R.id.lindelete);
        imgfavourite = (ImageView) findViewById(R.id.imgfavourite);

        if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
            imgfavourite.setImageResource(R.drawable.menu_favorite);
        } else {
            imgfavourite.setImageResource(R.drawable.menu_favorite);
        }

        favourite.setOnClickListener(new FavouriteClickListener());
        transfer.setOnClickListener(new TransferClickListener());
        gallery.setOnClickListener(new CategoryClickListener());
        share.setOnClickListener(new ShareClickListener());
        rename.setOnClickListener(new RenameClickListener());
        delete.setOnClickListener(new DeleteClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TransferClickListener starts with this code. Only an OK result broadcasts the favorite
        // update and closes the menu. Any other result leaves it open.
        if (requestCode == Constant.REQUEST_MOVE_TO_PLAYLIST) {
            if (resultCode == RESULT_OK) {
                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                finish();
            }
        }
    }

    /**
     * For a favourite track it asks to confirm removal. Otherwise it hands the track to
     * XavierMoveToPlaylistActivity in a new task with CLEAR_TOP and closes this menu without
     * waiting for a result.
     */
    class FavouriteClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
                removeFavorite(mTrack);
            } else {
                startActivity(new Intent(XavierMenuActivity.this, XavierMoveToPlaylistActivity.class)
                        .putExtra("EXTRA_TRACK", mTrack)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }
    }

    /**
     * OK starts the MySql removal on a new thread and finishes the menu at once; Cancel only
     * dismisses. The track is captured as final for the inner task.
     */
    private void removeFavorite(final Track track) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        String name = track.getName();
        builder.setMessage(deleteBody + name + " ?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The write runs off the main thread and finish() follows without waiting, so the
                // menu may close before the favourite is removed.
                new Thread(new RemoveFavoriteTask()).start();
                finish();
            }

            class RemoveFavoriteTask implements Runnable {

                public void run() {
                    MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener());
        builder.create().show();
    }

    class DismissDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike the favourite action, this one keeps the menu open until the started activity reports
     * back.
     */
    class TransferClickListener implements View.OnClickListener {
        public void onClick(View v) {
            startActivityForResult(new Intent(XavierMenuActivity.this, XavierMoveToOtherPlaylistActivity.class)
                    .putExtra("EXTRA_TRACK", mTrack), Constant.REQUEST_MOVE_TO_PLAYLIST);
        }
    }

    /**
     * Builds a new Track for the channel, with the channel title as both id and title and "media"
     * as type, and opens XavierCategoryActivity with it, which passes the id to MediaByCategory.
     */
    class CategoryClickListener implements View.OnClickListener {
        public void onClick(View v) {
            final Activity ctx = XavierMenuActivity.this;
            Track track = new Track();
            track.setId(mTrack.getChannelTitle());
            track.setTitle(mTrack.getChannelTitle());
            track.setType("media");

            startActivity(new Intent(ctx, XavierCategoryActivity.class)
                    .putExtra("EXTRA_TRACK", track));

            finish();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("media/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mTrack.getPath()));
            // A chooser appears only if MyUtils.isCanLaunchIntent reports that the intent can be
            // launched; otherwise a toast says sharing is unavailable. The menu finishes in both
            // cases.
            if (MyUtils.isCanLaunchIntent(XavierMenuActivity.this, intent)) {
                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.share)));
            } else {
                Toast.makeText(XavierMenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT)
                        .show();
            }
            finish();
        }
    }

    class RenameClickListener implements View.OnClickListener {
        public void onClick(View v) {
            editFavorite(mTrack);
        }
    }

    private void editFavorite(final Track track) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.xv_dialog_edit_video, null);
        final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);
        // Prefills the field with the current title and puts the cursor at its end; if this
        // throws, for example on a null title, the field is left empty.
        try {
            String title = track.getTitle();
            inputTitle.setText(title);
            inputTitle.setSelection(title.length());
        } catch (Exception e) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rename);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newTitle = inputTitle.getText().toString().trim();
                // Whitespace-only input counts as empty after the trim. The toast shows, but
                // AlertDialog buttons dismiss the dialog on click, so the dialog still closes.
                if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(XavierMenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The outer thread only starts a second thread, which calls MySql.renameFavorite
                // with the trimmed title; finish() follows without waiting for either.
                new Thread(new Runnable() {

                    class RenameFavoriteTask implements Runnable {

                        public void run() {
                            MySql.renameFavorite(getApplicationContext(), track,
                                    mPlaylistName, newTitle);
                        }
                    }

                    public void run() {
                        new Thread(new RenameFavoriteTask()).start();
                    }
                }).start();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setView(view);
        builder.show();
    }

    class DeleteClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The name and path feed the confirmation text; the id and path go to
            // MySql.removeMedia.
            deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
        }
    }

    /**
     * The message shows the localised title with a trailing space, then the file name and, on a
     * second line, the path. On OK the menu finishes only when MySql.removeMedia returns true; a
     * false return or any exception shows the cannot-delete toast and leaves the menu open. Unlike
     * the favourite actions, this call runs on the main thread.
     */
    protected void deleteMedia(String fileName, String path, final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.dialog_delete_from_media_title) + " ";

        builder.setTitle(title);
        builder.setMessage(title + fileName + " ?\n" + path);

        final Activity ctx = this;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (MySql.removeMedia(ctx, id, path)) {
                        finish();
                    } else {
                        Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

/*
 * Dialog-style screen that asks for a playlist name and returns it to its caller. It opens the
 * soft keyboard on the name field shortly after creation. Save returns the typed name in
 * EXTRA_ALBUM_TITLE with RESULT_OK, refusing an empty name with a toast. Cancel finishes without
 * setting a result.
 */
package com.solletor.maxhdvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class XavierMakePlaylistActivity extends Activity {
    public static final String TAG = "CreatePlaylistActivity";
    private TextView mPrompt;
    private EditText mPlaylist;
    private Button mSaveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust music volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xv_activity_make_playlist_dba);

        // Stretches the window to full width while keeping its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPrompt = (TextView) findViewById(R.id.prompt);
        mPlaylist = (EditText) findViewById(R.id.playlist1);
        // The keyboard request runs 200 ms later on the field's message queue rather than
        // immediately during onCreate.
        mPlaylist.postDelayed(new ShowKeyboardRunnable(), 200);

        mSaveButton = (Button) findViewById(R.id.create);
        mSaveButton.setOnClickListener(mOpenClicked);

        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener());

        String promptText = "";

        // The prompt is formatted with an empty string, so any placeholder in the create_playlist
        // text is filled with nothing.
        mPrompt.setText(String.format(getString(R.string.create_playlist), promptText));
    }

    /**
     * This initialiser runs when the activity is constructed, before onCreate, so the listener
     * already exists when the save button is wired.
     */
    private View.OnClickListener mOpenClicked = new SaveClickListener();

    class ShowKeyboardRunnable implements Runnable {

        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPlaylist, 0);
        }
    }

    class SaveClickListener implements View.OnClickListener {
        public void onClick(View v) {
            String playlistName = mPlaylist.getText().toString();
            // Only a zero-length name is refused; a name of spaces passes, since the text is not
            // trimmed.
            if (playlistName == null || playlistName.length() <= 0) {
                Toast.makeText(XavierMakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            setResult(RESULT_OK, (new Intent().putExtra("EXTRA_ALBUM_TITLE", playlistName)));
            finish();
        }
    }

    class CancelClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }
}

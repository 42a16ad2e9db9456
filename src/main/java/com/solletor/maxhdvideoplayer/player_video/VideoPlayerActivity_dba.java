/*
 * Video screen that plays the Track list from EXTRA_VIDEOS in a VideoView with a media controller,
 * a title and a volume bar. play selects a position and starts it, and onPrepared captures the
 * MediaPlayer so the volume can be applied. onCompletion either advances or closes, and the volume
 * bar writes each change to MyApp and to the current player.
 */
package com.solletor.maxhdvideoplayer.player_video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solletor.maxhdvideoplayer.BaseActivity_dba;
import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.model.Track;

import java.util.ArrayList;

/**
 * Built-in player: plays EXTRA_VIDEOS from EXTRA_POSITION, going on to the next video when
 * isSwitchNextVideo is on, at the volume kept in MyApp.
 */
public class VideoPlayerActivity_dba extends BaseActivity_dba {

    private ArrayList<Track> mVideos;
    /**
     * Index into mVideos of the video now playing; onCompletion adds 1 to reach the next.
     */
    private int mPosition;
    private VideoView mVideoView;
    private TextView mTitle;
    /**
     * Null until the first video is prepared, so applyVolume does nothing before then; onPrepared
     * then applies the stored volume.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xv_activity_player_dba);
        mVideos = getIntent().getParcelableArrayListExtra(Constant.EXTRA_VIDEOS);
        mTitle = (TextView) findViewById(R.id.title);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                applyVolume(MyApp.getInstance().getPlayerVolumeVideo());
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isSwitchNextVideo) {
                    play(mPosition + 1);
                } else {
                    finish();
                }
            }
        });

        SeekBar volume = (SeekBar) findViewById(R.id.volume);
        // A 0 to 100 range maps to the player's 0.0 to 1.0 gain by dividing by 100, for example 40
        // gives 0.4.
        volume.setMax(100);
        volume.setProgress(MyApp.getInstance().getPlayerVolumeVideo());
        // The listener is attached after setProgress, so setting the stored value does not write
        // it back to MyApp.
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyApp.getInstance().setPlayerVolumeVideo(progress);
                applyVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        play(getIntent().getIntExtra(Constant.EXTRA_POSITION, 0));
    }

    /**
     * Closes the player past the end of the list.
     */
    private void play(int position) {
        // A missing list, or a position at or past its size, such as after the last video
        // completes, closes the player.
        if (mVideos == null || position >= mVideos.size()) {
            finish();
            return;
        }
        mPosition = position;
        Track track = mVideos.get(position);
        mTitle.setText(track.getTitle());
        // Preparation happens asynchronously; onPrepared fires once the new video is ready and
        // reapplies the volume to its player.
        mVideoView.setVideoPath(track.getPath());
        mVideoView.start();
    }

    private void applyVolume(int volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }
}

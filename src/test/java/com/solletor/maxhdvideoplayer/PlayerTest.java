/*
 * Tests the video player as started by a tap on the Videos page. The player receives the whole
 * list and starts on the tapped video. At each end it moves to the next video, or it closes after
 * the last one or when next is off. A volume set on the seek bar carries over to the next prepared
 * player and is saved in the app.
 */
package com.solletor.maxhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solletor.maxhdvideoplayer.app.MyApp;
import com.solletor.maxhdvideoplayer.model.Constant;
import com.solletor.maxhdvideoplayer.player_video.VideoPlayerActivity_dba;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class PlayerTest extends AppTest {

    /** The player opened by a tap on a row of the Videos page (sorted by title). */
    private VideoPlayerActivity_dba play(int position) throws Exception {
        video("Trip", "Beach", 100, 10, 1000);
        video("Trip", "City", 200, 10, 1000);
        video("Trip", "Dune", 300, 10, 1000);
        XavierMainActivity main = main();
        tap(page(main, R.id.videos, 3), position);
        return follow(main);
    }

    /**
     * Shadow of the player's VideoView, which exposes the path and the listeners set on it.
     */
    private static ShadowVideoView video(VideoPlayerActivity_dba player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    /**
     * Simulates the end of playback by calling the completion listener directly with a null
     * player.
     */
    private static void end(VideoPlayerActivity_dba player) {
        video(player).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void aTapOpensThePlayerOnThatVideoWithTheWholeList() throws Exception {
        VideoPlayerActivity_dba player = play(1);
        assertEquals(3, player.getIntent().getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).size());
        assertTrue(video(player).getVideoPath().endsWith("City.mp4"));
        assertEquals("City", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theNextVideoPlaysAtTheEndUntilTheLastOne() throws Exception {
        VideoPlayerActivity_dba player = play(1);
        end(player);
        assertTrue(video(player).getVideoPath().endsWith("Dune.mp4"));
        assertFalse(player.isFinishing());
        end(player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerClosesAtTheEndWhenNextIsOff() throws Exception {
        // A static field, so the player reads this setting from shared state rather than from its
        // intent.
        BaseActivity_dba.isSwitchNextVideo = false;
        VideoPlayerActivity_dba player = play(0);
        end(player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aChangedVolumeIsKeptForTheNextVideo() throws Exception {
        VideoPlayerActivity_dba player = play(0);
        ((SeekBar) player.findViewById(R.id.volume)).setProgress(40);
        end(player);
        MediaPlayer next = new MediaPlayer();
        video(player).getOnPreparedListener().onPrepared(next);
        assertEquals(0.4f, shadowOf(next).getLeftVolume(), 0.001f);
        assertEquals(40, MyApp.getInstance().getPlayerVolumeVideo());
    }
}

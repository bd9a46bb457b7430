/*
 * Drives a video view's controller against Robolectric's shadow media player with a declared
 * 20-second clip. It checks that each control reaches the player and that the time labels,
 * progress bar and seek bar follow. The clip's duration is registered before the view is built, so
 * the shadow player can prepare the clip, and advancing the looper clock plays it.
 */
package com.daltedex.ads.naga.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.daltedex.ads.naga.core.view.video.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerViewTest {

    /**
     * Runs pending main-looper work so that seeks and starts posted by the controls take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controlsReachThePlayerAndTheLabelsFollow() {
        // Declares the media at this URL as 20000 ms long; the view's video info points to the
        // same URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/controls.mp4"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity activity = Robolectric.setupActivity(Activity.class);
        VideoView video = new VideoView(activity);
        video.videoInfo = new AdVideoInfo();
        video.videoInfo.url = "http://127.0.0.1:1/controls.mp4";
        activity.setContentView(video.build());
        // 5100 ms of playback reads as 00:05 and as a progress of 25, since 5100 of 20000 ms is
        // 25.5 percent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        VideoControllerView controls = video.controller;
        MediaPlayer player = video.getPlayer().mediaPlayer;
        assertEquals("00:05", controls.currentTimeView.getText().toString());
        assertEquals("00:20", controls.totalTimeView.getText().toString());
        assertEquals(25, controls.progressBar.getProgress());

        controls.pauseCallbackButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, controls.backwardButton.getVisibility());
        controls.playCallbackButton.performClick();
        idle();
        assertTrue(player.isPlaying());
        // Forward and backward move the position by 2000 ms each, from 5000 to 7000 and back to
        // 5000.
        controls.forwardButton.performClick();
        idle();
        assertEquals(7000, player.getCurrentPosition());
        controls.backwardButton.performClick();
        idle();
        assertEquals(5000, player.getCurrentPosition());
        // A progress of 50, applied when the touch ends, seeks to half of 20000, which is 10000
        // ms.
        controls.seekBar.setProgress(50);
        shadowOf(controls.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(controls.seekBar);
        idle();
        assertEquals(10000, player.getCurrentPosition());
        controls.pauseButton.performClick();
        assertFalse(player.isPlaying());
        controls.playButton.performClick();
        assertTrue(player.isPlaying());

        // Eleven more seconds from 10000 ms run past the 20000 ms end, so playback stops and the
        // seek bar reads 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(player.isPlaying());
        assertEquals(100, controls.seekBar.getProgress());
        // Replay restarts playback from position 0.
        controls.replayButton.performClick();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }
}

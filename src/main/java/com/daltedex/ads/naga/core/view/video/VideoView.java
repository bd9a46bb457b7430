/*
 * Plays one ad video with a MediaPlayer onto a SurfaceView, with a black placeholder and a
 * controller view stacked above it. After videoInfo and autoPlay are set, build() creates the
 * views and starts async preparation. onPrepared then either shows the play button or starts
 * playback, muted or with sound according to autoPlay. play, pause and the controller callbacks
 * share the prepared, started and completed flags. While the video plays, a task reposts itself
 * every 250 ms to push progress to the controller and the listeners. destroy releases and nulls
 * the player, which the guards in the other methods check.
 */
package com.daltedex.ads.naga.core.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.AdVideoInfo;
import com.daltedex.ads.naga.internal.MainThreadDispatcher;
import com.daltedex.ads.naga.internal.PlaybackControllerListener;
import com.daltedex.ads.naga.internal.PlaybackControllerView;
import com.daltedex.ads.naga.internal.VideoControllerView;
import com.daltedex.ads.naga.internal.VideoPlaybackListener;
import com.daltedex.ads.naga.internal.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's video over Android's MediaPlayer, with its controller on top. Set videoInfo and
 * autoPlay, then build(). autoPlay 0 waits for the play button, 1 starts muted, any other
 * value starts with sound. Listeners hear start, resume, progress, clicks, the end and errors.
 */
public class VideoView extends FrameLayout implements PlaybackControllerListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public AdVideoInfo videoInfo;
    public AdRequestConfig adSession;
    public int autoPlay = 2;
    /**
     * Each dispatch loop copies this list first, so a listener may remove itself or add another
     * during its callback.
     */
    public final List<VideoPlaybackListener> listeners = new ArrayList<>();
    public VideoPlayer player;
    public VideoControllerView controller;
    public ImageView placeHolder;
    /**
     * Set in onPrepared; until then play, pause and onSeekTo do nothing.
     */
    public boolean prepared;
    /**
     * Turns true on the first play, so listeners get onVideoStart once and onVideoResume on each
     * later play.
     */
    public boolean started;
    /**
     * Set by onCompletion and cleared by the next play, which then seeks back to 0.
     */
    public boolean completed;
    /**
     * Paused because it went out of sight (setIsVideoVisibility).
     */
    public boolean pausedHidden;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once paused, finished or destroyed, so the loop ends by itself.
            if (player == null || !player.mediaPlayer.isPlaying()) return;
            reportProgress(player.mediaPlayer.getCurrentPosition(), player.mediaPlayer.getDuration());
            // One report every 250 ms, so a 10 s video gets about 40.
            MainThreadDispatcher.postDelayed(this, 250);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView addListener(VideoPlaybackListener listener) {
        listeners.add(listener);
        return this;
    }

    public VideoView build() {
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(getContext());
        // surfaceCreated attaches the display to the player once the surface exists.
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(-1, -1));
        placeHolder = new ImageView(getContext());
        placeHolder.setBackgroundColor(Color.BLACK);
        placeHolder.setVisibility(GONE);
        addView(placeHolder, new LayoutParams(-1, -1));
        controller = new VideoControllerView(getContext());
        controller.resetView();
        controller.setControllerListener(this);
        // Added last, so the controller draws above the surface and the placeholder.
        addView(controller, new LayoutParams(-1, -1));
        setOnClickListener(v -> {
            // A click on this frame reaches every listener as onVideoClick.
            for (VideoPlaybackListener listener : new ArrayList<>(listeners)) listener.onVideoClick();
        });
        player = new VideoPlayer(this);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // If this or prepareAsync throws, the loading indicator is left off and the error goes
            // through onError, posted below.
            mediaPlayer.setDataSource(videoInfo.url);
            controller.setLoadingVisibility(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Told after build() returns, like any other error, so that the owner's views exist
            MainThreadDispatcher.post(() -> onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
        return this;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public PlaybackControllerView getController() {
        return controller;
    }

    public void setPlaceHolderVisibility(boolean visible) {
        placeHolder.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Starts or resumes once prepared; after the end it starts again from the beginning.
     */
    public void play() {
        // Before preparation or after destroy this does nothing; onPrepared calls it again once
        // ready.
        if (player == null || !prepared) return;
        if (completed) {
            completed = false;
            // After the end, the video rewinds first so play restarts it.
            player.mediaPlayer.seekTo(0);
        }
        player.mediaPlayer.start();
        controller.setPlaying(true);
        controller.setPlayButtonVisibility(false);
        controller.setReplayButtonVisibility(false);
        boolean first = !started;
        started = true;
        for (VideoPlaybackListener listener : new ArrayList<>(listeners)) {
            if (first) listener.onVideoStart(); else listener.onVideoResume();
        }
        // Cancels before posting, so a second play does not leave two progress loops running.
        MainThreadDispatcher.cancel(progressTask);
        MainThreadDispatcher.post(progressTask);
    }

    public void pause() {
        // Cancels even if not playing, so no stale progress tick lands after a pause.
        MainThreadDispatcher.cancel(progressTask);
        if (player != null && prepared && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
            controller.setPlaying(false);
        }
    }

    /**
     * Out of sight, a playing video pauses; back in sight, a video paused so plays on.
     */
    public void setIsVideoVisibility(boolean visible) {
        // Only a video that is actually playing gets marked, so hiding a video already paused does
        // not make it start when shown.
        if (!visible && player != null && prepared && player.mediaPlayer.isPlaying()) {
            pause();
            pausedHidden = true;
        } else if (visible && pausedHidden) {
            pausedHidden = false;
            play();
        }
    }

    public void destroy() {
        MainThreadDispatcher.cancel(progressTask);
        if (player != null) {
            player.mediaPlayer.release();
            player = null;
        }
    }

    private void reportProgress(int position, int duration) {
        controller.updateProgress(position, duration);
        for (VideoPlaybackListener listener : new ArrayList<>(listeners)) listener.onVideoProgress(position, duration);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        controller.setLoadingVisibility(false);
        // 0 waits for the play button, 1 plays muted, and any other value plays with sound.
        if (autoPlay == 0) {
            controller.setPlayButtonVisibility(true);
        } else {
            player.setMuted(autoPlay == 1);
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MainThreadDispatcher.cancel(progressTask);
        completed = true;
        // Reports the position as equal to the duration, such as 15000/15000 for a 15 s clip, so
        // the bar ends full; the last tick may have come up to 250 ms earlier.
        int duration = mediaPlayer.getDuration();
        reportProgress(duration, duration);
        controller.setPlaying(false);
        for (VideoPlaybackListener listener : new ArrayList<>(listeners)) listener.onVideoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MainThreadDispatcher.cancel(progressTask);
        controller.setLoadingVisibility(false);
        for (VideoPlaybackListener listener : new ArrayList<>(listeners)) listener.onVideoError();
        // true marks the error as handled, so the MediaPlayer does not go on to call onCompletion.
        return true;
    }

    @Override
    public void onPlayStateChanged(boolean play) {
        if (play) play(); else pause();
    }

    @Override
    public void onSeekTo(int progress) {
        // progress is a percentage: 40 on a 30000 ms video seeks to 40*30000/100 = 12000 ms; the
        // product is int, so it stays in range only for durations under about 21 million ms.
        if (player != null && prepared) player.mediaPlayer.seekTo(progress * player.mediaPlayer.getDuration() / 100);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is null after destroy, while the surface may still come and go.
        if (player != null) player.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display before the surface goes, so the player is not left drawing to a
        // surface that no longer exists.
        if (player != null) player.mediaPlayer.setDisplay(null);
    }
}

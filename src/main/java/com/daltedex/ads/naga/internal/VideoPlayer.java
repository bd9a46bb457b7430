package com.daltedex.ads.naga.internal;

import android.media.MediaPlayer;

import com.daltedex.ads.naga.core.view.video.VideoView;

/**
 * The player of a VideoView: Android's MediaPlayer, with the sound switch and the resume the ad
 * views call.
 */
public class VideoPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final VideoView view;
    public boolean muted;

    public VideoPlayer(VideoView view) {
        this.view = view;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        float volume = muted ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    public void resume() {
        view.play();
    }
}

package com.daltedex.ads.naga.internal;

/**
 * Hears a VideoView's playback; override what is wanted.
 */
public class VideoPlaybackListener {

    public void onVideoStart() {
    }

    public void onVideoResume() {
    }

    public void onVideoClick() {
    }

    public void onVideoComplete() {
    }

    public void onVideoError() {
    }

    /**
     * While playing, a few times a second: the position and duration in milliseconds.
     */
    public void onVideoProgress(int position, int duration) {
    }
}

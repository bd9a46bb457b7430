package com.daltedex.ads.naga.internal;

/**
 * Hears the video controller's play, pause and seek (progress on a 0 to 100 scale).
 */
public interface PlaybackControllerListener {
    void onPlayStateChanged(boolean play);

    void onSeekTo(int progress);
}

/*
 * Defines what a video needs from its controls: play and replay buttons, visibility of each part,
 * progress, reset, a listener and the root view.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;
import android.widget.ImageView;

/**
 * The controls over a video.
 */
public interface PlaybackControllerView {
    void setPlaying(boolean isPlaying);

    ImageView getPlayButton();

    ImageView getRelayButton();

    void setControllerListener(PlaybackControllerListener listener);

    void setControllerVisibility(boolean visible);

    void setLoadingVisibility(boolean visible);

    void setPauseButtonVisibility(boolean visible);

    void setPlayButtonVisibility(boolean visible);

    void setProgressVisibility(boolean visible);

    void setReplayButtonVisibility(boolean visible);

    void updateProgress(int progress, int total);

    void resetView();

    View getControllerView();
}

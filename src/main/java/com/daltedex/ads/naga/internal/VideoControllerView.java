/*
 * Builds the playback control panel on the button, bar and label fields inherited from
 * BasePlaybackView. At construction it wires each button and the seek bar to a small listener
 * class. Those listeners call back into this view through updatePlayState and updateSeekState, or
 * into the PlaybackControllerListener stored here. Callers drive the panel through the visibility
 * setters, updateProgress and resetView.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class VideoControllerView extends BasePlaybackView implements PlaybackControllerView {

    public VideoControllerView(Context context) {
        super(context);
        // Runs after super(context), so the inherited button and seek bar fields are in place
        // before listeners are attached.
        bindListeners();
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // The forward and backward buttons are never shown together: playing shows forward and
        // hides backward, and paused does the opposite.
        forwardButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        backwardButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    /**
     * Each control gets its own new listener; calling this again replaces the earlier listeners
     * instead of adding to them.
     */
    public final void bindListeners() {
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        replayButton.setOnClickListener(new ReplayClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        backwardButton.setOnClickListener(new BackwardClickListener(this));
        playCallbackButton.setOnClickListener(new PlayCallbackClickListener(this));
        pauseCallbackButton.setOnClickListener(new PauseCallbackClickListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public ImageView getPauseButton() {
        return pauseButton;
    }

    @Override
    public ImageView getPlayButton() {
        return playButton;
    }

    @Override
    public ImageView getRelayButton() {
        return replayButton;
    }

    @Override
    public void setControllerListener(PlaybackControllerListener listener) {
        controllerListener = listener;
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        controllerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPauseButtonVisibility(boolean visible) {
        pauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayButtonVisibility(boolean visible) {
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReplayButtonVisibility(boolean visible) {
        replayButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateProgress(int progress, int total) {
        // Both bars get the same scaled value, and the raw numbers feed only the time labels; for
        // example, updateProgress(30000, 60000) sets both bars to AdUtils.toProgress(60000,
        // 30000), which takes the total first.
        progressBar.setProgress(AdUtils.toProgress(total, progress));
        seekBar.setProgress(AdUtils.toProgress(total, progress));
        currentTimeView.setText(AdUtils.formatTime(progress));
        totalTimeView.setText(AdUtils.formatTime(total));
    }

    @Override
    public void resetView() {
        // Hides the main controls and the loading view, and zeroes both bars and the current-time
        // label; the total-time label and the forward and backward buttons keep their state.
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        seekBar.setProgress(0);
        currentTimeView.setText(AdUtils.formatTime(0L));
    }

    @Override
    public View getControllerView() {
        // Returns this instance itself; no separate view is built.
        return this;
    }
}

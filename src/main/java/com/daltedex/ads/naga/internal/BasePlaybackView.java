/*
 * Builds a video player's controls in code, with no layout file, as children of this frame. The
 * constructor adds them in drawing order: the three 56dp centre icons, the spinner, a 3dp progress
 * bar, then the 40dp bottom bar, which lies over that progress bar. Other code reaches the views
 * through the public fields. The two update methods turn button actions into calls on the
 * listener.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The views of the video controls: big play, pause and replay buttons in the middle, a loading
 * spinner, a thin progress bar at the bottom, and a bottom bar (hidden at first) with forward,
 * backward, play and pause buttons, the times and a seek bar.
 */
public class BasePlaybackView extends FrameLayout {
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView replayButton;
    public View forwardButton;
    public View backwardButton;
    public View playCallbackButton;
    public View pauseCallbackButton;
    public View controllerLayout;
    public View loadingView;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    /**
     * Set from outside and may stay null; both update methods check it before calling.
     */
    public PlaybackControllerListener controllerListener;

    public BasePlaybackView(Context context) {
        super(context);
        playButton = centre(android.R.drawable.ic_media_play);
        pauseButton = centre(android.R.drawable.ic_media_pause);
        replayButton = centre(android.R.drawable.ic_menu_rotate);
        ProgressBar loading = new ProgressBar(context);
        loadingView = loading;
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, here and below.
        addView(loading, new LayoutParams(-2, -2, Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the listener's 0 to 100 progress scale, as does the seek bar's.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(-1, AdUtils.dpToPx(3, context), Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black, so the video shows through the bar.
        bar.setBackgroundColor(0x80000000);
        backwardButton = button(bar, android.R.drawable.ic_media_rew);
        forwardButton = button(bar, android.R.drawable.ic_media_ff);
        playCallbackButton = button(bar, android.R.drawable.ic_media_play);
        pauseCallbackButton = button(bar, android.R.drawable.ic_media_pause);
        currentTimeView = time(bar);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        // A width of 0 with weight 1 lets the seek bar take whatever width the buttons and the two
        // time labels leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1));
        totalTimeView = time(bar);
        controllerLayout = bar;
        addView(bar, new LayoutParams(-1, AdUtils.dpToPx(40, context), Gravity.BOTTOM));
    }

    private ImageView centre(int icon) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        addView(view, new LayoutParams(AdUtils.dpToPx(56, getContext()), AdUtils.dpToPx(56, getContext()), Gravity.CENTER));
        return view;
    }

    private View button(LinearLayout bar, int icon) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        // Each button is 36dp wide and as tall as the bar.
        bar.addView(view, new LinearLayout.LayoutParams(AdUtils.dpToPx(36, getContext()), -1));
        return view;
    }

    private TextView time(LinearLayout bar) {
        TextView view = new TextView(getContext());
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(12);
        bar.addView(view, new LinearLayout.LayoutParams(-2, -2));
        return view;
    }

    /**
     * Play (true) or pause: the big buttons give way and the listener is told.
     */
    public void updatePlayState(boolean play) {
        // All three big buttons hide for play and pause alike; this method never shows them again.
        playButton.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
        if (controllerListener != null) controllerListener.onPlayStateChanged(play);
    }

    /**
     * Moves the seek bar a tenth back (true) or forward and seeks there.
     */
    public void updateSeekState(boolean backward) {
        // The step is clamped to the 0 to 100 range, and the listener gets the clamped value: 95
        // forward gives 105, which becomes 100, and 5 backward gives -5, which becomes 0.
        int progress = Math.max(0, Math.min(100, seekBar.getProgress() + (backward ? -10 : 10)));
        seekBar.setProgress(progress);
        if (controllerListener != null) controllerListener.onSeekTo(progress);
    }
}

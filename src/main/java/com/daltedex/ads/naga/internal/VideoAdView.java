/*
 * Video ad view that drives its on-screen controls from playback progress. setData reads the skip
 * offset and the bottom bar delay. Each onCountdownTick call that lowers the remaining count
 * updates the countdown text and ticks both delays down until the skip view and bottom bar appear.
 * showEndCard swaps the playing state for the end card, and markFinished tears down the video and
 * end card. The views these methods use are public fields that must be assigned before those
 * calls.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.reward.EndCardView;
import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.core.view.widget.AdLabel;

public class VideoAdView extends AdBaseView {

    public TextView countdownView;
    public TextView skipView;

    public int skipOffset;
    public int barAppearDelay;

    public boolean skipEnabled = true;
    public int countdownRemaining = Integer.MAX_VALUE;

    public RelativeLayout bottomBar;
    public AdLabel adLabel;
    public VideoView videoView;
    public DownloadController downloadController;
    public boolean endCardShown;

    public ImageView muteButton;
    public ImageView unmuteButton;
    public EndCardView endCardView;

    public VideoAdView(Context context) {
        super(context);
    }

    public static AdData getAdData(VideoAdView view) {
        return view.adData;
    }

    @Override
    public void setData(AdData adData) throws AdException {
        super.setData(adData);
        this.skipOffset = adData.detail.skipConfig.offset;
        skipEnabled = skipOffset != -1;
        // The setting is divided by 1000 with integer division, so 2000 becomes a delay of 2
        // countdown steps and 2999 also gives 2.
        barAppearDelay = adData.settings.getInt("video_bar_appear_time") / 1000;
    }

    @Override
    public void markFinished() {
        finished = true;
        if (videoView != null) videoView.destroy();
        if (endCardView != null) endCardView.release();
    }

    public void onCountdownTick(int seconds, int duration) {
        // Remaining time rounded up to whole units of 1000: duration 15000 at position 3200 gives
        // ceil(11.8) = 12.
        int countdown = (int) Math.ceil((double) (duration - seconds) / 1000d);

        // Only a lower count goes on; countdownRemaining starts at Integer.MAX_VALUE, so the first
        // tick always shows.
        if (countdown >= countdownRemaining) {
            return;
        }

        countdownRemaining = countdown;
        countdownView.setText(String.valueOf(countdown));
        countdownView.setVisibility(VISIBLE);

        // skipOffset is decremented only while skip is enabled; with offset 2 the skip view shows
        // on the third new count (2, 1, 0).
        if (skipEnabled && skipOffset-- <= 0 && skipView.getVisibility() != VISIBLE) {
            skipView.setVisibility(VISIBLE);
        }
        // barAppearDelay counts down on every new count, so 0 shows the bar on the first one; the
        // visibility check keeps the slide-in from repeating while the bar is shown.
        if (barAppearDelay-- <= 0 && bottomBar.getVisibility() != VISIBLE) {
            bottomBar.setVisibility(VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(500);
            bottomBar.setAnimation(animation);
            layoutBottomBar(AdUtils.dpToPx(80, context));
        }

    }

    /**
     * Moves only the ad label to the bottom end, lifted by offset plus 8 dp: 80 dp while the
     * bottom bar is shown and 0 after the end card hides it.
     */
    public final void layoutBottomBar(int offset) {
        if (adLabel == null) return;
        int margin = AdUtils.dpToPx(8, context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.setMargins(0, 0, margin, offset + margin);
        adLabel.setLayoutParams(layoutParams);
    }


    public void showEndCard(boolean addNewBottomBar) {
        endCardShown = true;
        unmuteButton.setVisibility(GONE);
        muteButton.setVisibility(GONE);

        LayoutParams layoutParams = new LayoutParams(
                AdUtils.dpToPx(52, context), AdUtils.dpToPx(24, context)
        );
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.setMargins(0, AdUtils.dpToPx(22, context), AdUtils.dpToPx(15, context), 0);
        skipView.setLayoutParams(layoutParams);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(500);
        bottomBar.setAnimation(animation);
        bottomBar.setVisibility(GONE);
        layoutBottomBar(0);

        if (adStateListener instanceof EndCardStateListener) {
            ((EndCardStateListener) adStateListener).onEndCardShown(addNewBottomBar);
        }
        if (downloadController != null) downloadController.release();

        countdownView.setVisibility(GONE);

        skipView.setVisibility(VISIBLE);
        endCardView.setVisibility(VISIBLE);
        videoView.setPlaceHolderVisibility(true);
        videoView.getController().setProgressVisibility(false);
        videoView.getController().setPlayButtonVisibility(false);
    }

}

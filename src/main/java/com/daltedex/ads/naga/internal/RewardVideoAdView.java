/*
 * Builds the reward video's layers in setData and routes playback events: start tracks the
 * impression, progress drives the countdown, and completion or error both go through finishVideo,
 * which tells a RewardAdHandler listener and then shows the end card. Skip and the end card's
 * callbacks choose between confirming, closing and tracking clicks. The order of the addView calls
 * sets the drawing order, from the video at the back to the skip badge in front.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.reward.EndCardView;
import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video: VideoAdView with its children built. Played to the end, the video earns the
 * reward, and the end card follows; skip then closes the ad. Skipped before, after a confirm, it
 * closes the ad without the reward.
 * Touch points come from the end card, not from this view.
 */
public class RewardVideoAdView extends VideoAdView implements EndCardView.ActionListener {

    public RewardVideoAdView(Context context) {
        super(context);
    }

    @Override
    public void setData(AdData data) throws AdException {
        // A missing creative counts as a missing video.
        AdVideoInfo video = data.creative == null ? null : data.creative.video;
        // Validation runs before super.setData and before any child is added, so bad data throws
        // REWARD_VIDEO_DATA_ERROR with no views built.
        if (data.detail == null || video == null || !UrlValidator.isValidUrl(video.url)) {
            throw new AdException(ErrorCode.REWARD_VIDEO_DATA_ERROR);
        }
        super.setData(data);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context).addListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStart() {
                trackImpression();
            }

            @Override
            public void onVideoProgress(int position, int duration) {
                onCountdownTick(position, duration);
            }

            @Override
            public void onVideoComplete() {
                finishVideo(true);
            }

            @Override
            public void onVideoError() {
                // An error notifies the handler first, then ends the video as not earned, so the
                // end card still appears.
                if (handler() != null) handler().onVideoError();
                finishVideo(false);
            }
        });
        videoView.videoInfo = video;
        videoView.autoPlay = data.display.autoPlay;
        addView(videoView.build(), new LayoutParams(-1, -1));

        // A 15 dp side margin shared by the countdown badge and the skip badge.
        int margin = AdUtils.dpToPx(15, context);
        countdownView = badge("");
        countdownView.setVisibility(GONE);
        // The countdown is a 30 x 24 dp badge in the top start corner and starts hidden.
        LayoutParams countdownParams = new LayoutParams(AdUtils.dpToPx(30, context), AdUtils.dpToPx(24, context), Gravity.TOP | Gravity.START);
        countdownParams.setMargins(margin, AdUtils.dpToPx(22, context), 0, 0);
        addView(countdownView, countdownParams);

        // Both sound buttons sit at the same spot, so exactly one is visible: autoPlay 1 leaves
        // only unmute showing, matching the listeners' rule that unmute is visible while muted;
        // any other value leaves only mute showing.
        muteButton = soundButton(IconResource.AUDIO_MUTED_ON);
        muteButton.setOnClickListener(new VideoAdMuteClickListener(this));
        unmuteButton = soundButton(IconResource.AUDIO_MUTED_OFF);
        unmuteButton.setOnClickListener(new VideoAdUnmuteClickListener(this));
        (videoView.autoPlay == 1 ? muteButton : unmuteButton).setVisibility(GONE);

        bottomBar = new RelativeLayout(context);
        bottomBar.setBackgroundColor(0xE6FFFFFF);
        bottomBar.setVisibility(GONE);
        ImageView icon = new ImageView(context);
        icon.setId(ViewUtils.generateViewId());
        ImageLoader loader = new ImageLoader(context);
        loader.url = data.detail.iconUrl;
        loader.into(icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(AdUtils.dpToPx(56, context), AdUtils.dpToPx(56, context));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = AdUtils.dpToPx(12, context);
        bottomBar.addView(icon, iconParams);
        TextView title = new TextView(context);
        title.setText(data.detail.title);
        title.setTextColor(0xFF424242);
        title.setTextSize(16);
        title.setMaxLines(1);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = AdUtils.dpToPx(10, context);
        bottomBar.addView(title, titleParams);
        ProgressButton cta = new ProgressButton(context);
        cta.setText(data.detail.callToAction);
        cta.setTextColor(Color.WHITE);
        cta.setCornerRadius(AdUtils.dpToPxFloat(4, context));
        cta.borderDrawable.setColor(0xFFF8A337);
        // A click on the call to action acts as one on the bar, after copying the number of a
        // copy-number ad
        cta.setOnClickListener(new CopyNumberClickListener(new AdDetailHost(this)));
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(AdUtils.dpToPx(88, context), AdUtils.dpToPx(34, context));
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ctaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ctaParams.rightMargin = AdUtils.dpToPx(12, context);
        bottomBar.addView(cta, ctaParams);
        bottomBar.setOnClickListener(new AdClickListener(this));
        addView(bottomBar, new LayoutParams(-1, AdUtils.dpToPx(80, context), Gravity.BOTTOM));

        adLabel = new AdLabel(context);
        addView(adLabel);
        layoutBottomBar(0);

        endCardView = new EndCardView(context);
        // The end card reports actions, closes and touches back to this view, its ActionListener.
        endCardView.bind(adSession, data, this);
        endCardView.setVisibility(GONE);
        // Added full size after the video and the bar, so once visible it covers them.
        addView(endCardView, new LayoutParams(-1, -1));

        // Added last so the skip badge is drawn above the end card, where a tap then closes the
        // ad.
        skipView = badge("跳过");
        skipView.setVisibility(GONE);
        skipView.setOnClickListener(v -> onSkip());
        LayoutParams skipParams = new LayoutParams(AdUtils.dpToPx(52, context), AdUtils.dpToPx(24, context), Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, AdUtils.dpToPx(22, context), margin, 0);
        addView(skipView, skipParams);
    }

    private TextView badge(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(13);
        view.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(AdUtils.dpToPxFloat(12, context));
        view.setBackground(background);
        return view;
    }

    private ImageView soundButton(IconResource icon) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(icon.getBitmap());
        int size = AdUtils.dpToPx(24, context);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        // 77 dp from the end clears the skip badge: its 15 dp margin plus 52 dp width leaves a 10
        // dp gap.
        params.setMargins(0, AdUtils.dpToPx(22, context), AdUtils.dpToPx(77, context), 0);
        addView(view, params);
        return view;
    }

    private RewardAdHandler handler() {
        // Null for listeners that are not a RewardAdHandler, so the reward calls are skipped for
        // them.
        return adStateListener instanceof RewardAdHandler ? (RewardAdHandler) adStateListener : null;
    }

    /**
     * The video is over: earned (played to the end) or not. Runs once.
     */
    public void finishVideo(boolean earned) {
        // When the end card is already showing, returns without notifying the handler again, so an
        // error after completion or VideoAdPage.close cannot report a second reward.
        if (endCardShown) return;
        RewardAdHandler handler = handler();
        if (handler != null) {
            // Both calls take the same flag, completion before reward.
            handler.onCompleted(earned);
            handler.onReward(earned);
        }
        showEndCard(false);
    }

    /**
     * Skip asks whether to close the ad without the reward (VideoAdPage); on the end card it
     * closes the ad.
     */
    public void onSkip() {
        if (!endCardShown) {
            new VideoAdPage(this).confirmExit();
        } else {
            onClosed();
        }
    }

    @Override
    public void onAction(String destination, List<Integer> touchPoints) {
        // The list is copied, so later changes by the end card do not reach this view's touch
        // points; null keeps the previous points.
        if (touchPoints != null) this.touchPoints = new ArrayList<>(touchPoints);
        // A null destination falls back to the creative's click URL; the click is tagged as coming
        // from the end card.
        trackClickAt(destination != null ? destination : adData.creative.clickUrl, "endcard");
    }

    @Override
    public void onClosed() {
        // Only a listener that is also an AdViewLoader.Callback hears the close; others get
        // nothing.
        if (adStateListener instanceof AdViewLoader.Callback) ((AdViewLoader.Callback) adStateListener).onAdClose();
    }

    @Override
    public void onTouchTrack(List<Integer> touchPoints) {
        if (touchPoints != null) this.touchPoints = new ArrayList<>(touchPoints);
        // Tracks a click with the end card's touch points but no URL.
        trackClick(null);
    }
}

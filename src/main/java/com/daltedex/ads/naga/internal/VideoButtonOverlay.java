/*
 * Overlay layer that setup fills with a VideoView, a one-line title and a call-to-action
 * ProgressButton. Video start, click and completion events reach callback only when it is an
 * InterstitialVideoListener. Title or layer clicks go to a CloseClickListener, and the button's
 * clicks go to a DownloadClickListener backed by a DownloadController created from adSession and
 * adData.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

public class VideoButtonOverlay extends FrameLayout {

    public VideoCallback callback;

    public DownloadController buttonController;
    public AdRequestConfig adSession;
    public AdData adData;
    /**
     * 0 makes the whole layer clickable in setup; any other value limits clicks to the title.
     */
    public int clickableArea;
    public VideoView videoView;
    public Context context;

    public VideoButtonOverlay(Context context) {
        super(context);
        this.context = context;
    }

    public void bindClickListener(View button) {
        button.setOnClickListener(new CloseClickListener(this));
    }

    public void notifyCallback() {
        if (callback != null) callback.onClicked();
    }

    public void dismissCallback() {
        // Callbacks of other types get no dismiss notification.
        if (callback instanceof InterstitialVideoListener) {
            ((InterstitialVideoListener) callback).onDismiss();
        }
    }

    public void bindDownloadButton(ProgressButton button) {
        // Binds at most once per overlay; a null button or an existing controller leaves
        // everything unchanged.
        if (button != null && buttonController == null) {
            button.setOnClickListener(new DownloadClickListener(this, button));
            buttonController = new DownloadController(context, adSession, adData);
            buttonController.bind(button);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller is released but kept, so a later bindDownloadButton call still does
        // nothing.
        if (buttonController != null) buttonController.release();
    }

    public VideoButtonOverlay self() {
        return this;
    }

    /**
     * Builds the video, the title (which opens the ad; with a clickable area of 0 the whole
     * layer does) and the call-to-action button. adSession, adData and callback must be set.
     */
    public void setup() {
        // callback is read each time an event fires, so it may be replaced after setup.
        videoView = new VideoView(context).addListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStart() {
                if (callback instanceof InterstitialVideoListener) ((InterstitialVideoListener) callback).onVideoShow();
            }

            @Override
            public void onVideoClick() {
                if (callback instanceof InterstitialVideoListener) ((InterstitialVideoListener) callback).onVideoClick();
            }

            @Override
            public void onVideoComplete() {
                if (callback instanceof InterstitialVideoListener) ((InterstitialVideoListener) callback).onVideoComplete();
            }
        });
        videoView.videoInfo = adData.creative.video;
        videoView.autoPlay = adData.display.autoPlay;
        // The video fills the layer and is added first, so the title and button draw above it.
        addView(videoView.build(), new LayoutParams(-1, -1));

        TextView title = new TextView(context);
        title.setText(adData.detail.title);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(15);
        title.setMaxLines(1);
        title.setShadowLayer(2, 0, 1, 0xFF000000);
        int margin = AdUtils.dpToPx(12, context);
        LayoutParams titleParams = new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START);
        // The title sits 28 dp above the bottom, 8 dp higher than the button, with 12 dp side
        // margins.
        titleParams.setMargins(margin, 0, margin, AdUtils.dpToPx(28, context));
        addView(title, titleParams);
        bindClickListener(clickableArea == 0 ? this : title);

        ProgressButton cta = new ProgressButton(context);
        cta.setText(adData.detail.callToAction);
        cta.setTextColor(0xFFFFFFFF);
        cta.setCornerRadius(AdUtils.dpToPxFloat(4, context));
        cta.borderDrawable.setColor(0xFFF8A337);
        LayoutParams ctaParams = new LayoutParams(AdUtils.dpToPx(96, context), AdUtils.dpToPx(36, context), Gravity.BOTTOM | Gravity.END);
        ctaParams.setMargins(margin, 0, margin, AdUtils.dpToPx(20, context));
        addView(cta, ctaParams);
        bindDownloadButton(cta);
    }

}

/*
 * Interstitial video ad view whose setData checks the video data and then picks a presentation by
 * display template. A template of 10 or 20 selects a specialised overlay, any other positive value
 * selects the basic one, and the chosen overlay is wired to the session, the ad data and
 * impression and click callbacks. Any failure during construction surfaces as a single AdException
 * code. markFinished pauses the overlay's video if one was created.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;

public class InterstitialVideoAdView extends AdBaseView {
    public VideoButtonOverlay interstitialVideo;

    public InterstitialVideoAdView(Context context) {
        super(context);
    }

    /**
     * Static accessors used by the anonymous callback below to reach this view's listener and ad
     * data.
     */
    public static AdStateListener getListener(InterstitialVideoAdView view) {
        return view.adStateListener;
    }

    public static AdData getAdData(InterstitialVideoAdView view) {
        return view.adData;
    }

    @Override
    public void setData(AdData data) throws AdException {
        super.setData(data);
        AdVideoInfo videoInfo = this.adData.creative.video;
        // Checked before the try block, so a missing or invalid video URL reports a data error and
        // not a creation error.
        if (videoInfo == null || !UrlValidator.isValidUrl(videoInfo.url)) {
            throw new AdException(ErrorCode.INTERSTITIAL_VIDEO_DATA_ERROR);
        }
        // Read once and handed to whichever overlay is chosen.
        int clickableArea = this.adData.settings.getInt("native_clickable_area");
        try {
            // Stores the load time as milliseconds since boot, in string form, on the session.
            this.adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
            // A template of zero or below hands the ad to InterstitialPlainVideoView and disables
            // this view; no overlay is created.
            if (this.adData.display.template <= 0) {
                InterstitialPlainVideoView plainView = new InterstitialPlainVideoView(this.context);
                plainView.setAdStateListener(this.adStateListener);
                plainView.setAdSession(this.adSession);
                plainView.setData(this.adData);
                addView(plainView);
                this.enabled = false;
                return;
            }
            // Examples: a template of 10 selects the custom view, 20 selects the end-card view,
            // and 5 or 30 fall through to the plain VideoButtonOverlay.
            if (this.adData.display.template == 10) {
                this.interstitialVideo = new InterstitialCustomVideoView(this.context);
            } else if (this.adData.display.template == 20) {
                this.interstitialVideo = new InterstitialEndCardVideoView(this.context);
            } else {
                this.interstitialVideo = new VideoButtonOverlay(this.context);
            }
            this.interstitialVideo.clickableArea = clickableArea;
            this.interstitialVideo.callback = new InterstitialVideoListener() {
                @Override
                public void onVideoComplete() {
                    // Completion is reported only when the listener is a VideoAdHandler; any other
                    // listener receives nothing.
                    if ((InterstitialVideoAdView.getListener(InterstitialVideoAdView.this) instanceof VideoAdHandler)) {
                        ((VideoAdHandler) InterstitialVideoAdView.this.adStateListener).onCompleted(true);
                    }
                }

                @Override
                public void onCreativeClick() {
                    InterstitialVideoAdView view = InterstitialVideoAdView.this;
                    // A creative click opens the creative's own click URL, while a video click
                    // below uses trackClick with no URL.
                    view.trackClickAt(InterstitialVideoAdView.getAdData(view).creative.clickUrl, null);
                }

                @Override
                public void onVideoClick() {
                    InterstitialVideoAdView.this.trackClick(null);
                }

                @Override
                public void onVideoShow() {
                    InterstitialVideoAdView.this.trackImpression();
                }
            };
            // The session and ad data must be set before setup so that the overlay can use them.
            this.interstitialVideo.adSession = this.adSession;
            this.interstitialVideo.adData = this.adData;
            this.interstitialVideo.setup();
            // The overlay keeps its natural size (-2 is WRAP_CONTENT) and is centred.
            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(-2, -2);
            lparams.gravity = Gravity.CENTER;
            addView(this.interstitialVideo, lparams);
        } catch (Exception ex) {
            // Any failure inside the try, including from the overlay or the plain view, is
            // reported as this one code.
            throw new AdException(ErrorCode.CREATE_INTERSTITIAL_VIDEO_ERROR);
        }
    }

    @Override
    public void markFinished() {
        // When the plain-view path was taken, interstitialVideo is still null and nothing is
        // paused here.
        this.finished = true;
        VideoButtonOverlay videoButtonOverlay = this.interstitialVideo;
        if (videoButtonOverlay != null && videoButtonOverlay.videoView != null) {
            videoButtonOverlay.videoView.pause();
        }
    }

}

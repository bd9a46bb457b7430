package com.daltedex.ads.naga.internal;

import android.content.Context;

import com.daltedex.ads.naga.core.view.video.VideoView;

/**
 * The interstitial's plain template: the video alone. Its start is the impression, a tap on it
 * opens the ad, and its end tells a video handler.
 */
public class InterstitialPlainVideoView extends AdBaseView {
    public VideoView videoView;

    public InterstitialPlainVideoView(Context context) {
        super(context);
    }

    @Override
    public void setData(final AdData data) throws AdException {
        super.setData(data);
        videoView = new VideoView(context).addListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStart() {
                trackImpression();
            }

            @Override
            public void onVideoClick() {
                trackClickAt(data.creative.clickUrl, null);
            }

            @Override
            public void onVideoComplete() {
                if (adStateListener instanceof VideoAdHandler) ((VideoAdHandler) adStateListener).onCompleted(true);
            }
        });
        videoView.videoInfo = data.creative.video;
        videoView.autoPlay = data.display.autoPlay;
        addView(videoView.build(), new LayoutParams(-1, -1));
    }

    @Override
    public void markFinished() {
        super.markFinished();
        if (videoView != null) videoView.pause();
    }
}

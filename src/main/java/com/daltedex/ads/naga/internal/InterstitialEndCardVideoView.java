package com.daltedex.ads.naga.internal;

import android.content.Context;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

import java.util.List;

/**
 * Interstitial template 20: the overlay, then the ad's end card over the finished video. The end
 * card's action is a plain click, a download touch a download click, and its close a dismiss.
 */
public class InterstitialEndCardVideoView extends VideoButtonOverlay {
    public EndCardView endCardView;

    public InterstitialEndCardVideoView(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        endCardView = new EndCardView(context);
        endCardView.bind(adSession, adData, new EndCardView.ActionListener() {
            @Override
            public void onAction(String destination, List<Integer> touchPoints) {
                notifyCallback();
            }

            @Override
            public void onClosed() {
                dismissCallback();
            }

            @Override
            public void onTouchTrack(List<Integer> touchPoints) {
                if (callback != null) callback.onDownloadClicked();
            }
        });
        endCardView.setVisibility(GONE);
        addView(endCardView, new LayoutParams(-1, -1));
        videoView.addListener(new VideoPlaybackListener() {
            @Override
            public void onVideoComplete() {
                endCardView.setVisibility(VISIBLE);
            }
        });
    }
}

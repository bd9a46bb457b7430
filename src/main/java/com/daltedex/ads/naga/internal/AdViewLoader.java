package com.daltedex.ads.naga.internal;

import android.content.Context;

/**
 * Builds the view of an ad for the activity that shows it: the reward video view for a reward
 * host, the splash video for a splash, the interstitial view otherwise. A view that cannot be
 * built is reported (100) and ends in onAdError.
 */
public class AdViewLoader {
    public final Context context;

    public AdViewLoader(Context context) {
        this.context = context;
    }

    public void load(Callback callback, AdRequestConfig config) {
        AdBaseView view = callback instanceof RewardAdHandler ? new RewardVideoAdView(context)
                : callback instanceof SplashAdListenerHolder ? new SplashVideoAdView(context) : new InterstitialVideoAdView(context);
        view.setAdSession(config);
        view.setAdStateListener(callback);
        try {
            view.setData(config.adData);
        } catch (AdException e) {
            ErrorReporter.getInstance().report(100, e.errorCode, config);
            callback.onAdError(e.errorCode);
            return;
        }
        callback.onAdViewCreated(view);
    }

    /**
     * The activity that shows the ad.
     */
    public interface Callback extends AdEventListener {
        void onAdViewCreated(AdViewContract adView);

        void onAdError(ErrorCode error);

        void onAdClose();
    }
}

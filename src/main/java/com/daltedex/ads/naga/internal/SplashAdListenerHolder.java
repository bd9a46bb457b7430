/*
 * Adapts the ad loader's callbacks to a splash screen: the created view is added to fill the
 * container, and both an error and a close reach the app as onAdDismiss, so the app can move on
 * either way; exposure and clicks are not passed on.
 */
package com.daltedex.ads.naga.internal;

import android.view.ViewGroup;

import com.daltedex.ads.naga.SplashAd;

/**
 * Puts a splash ad's view into the app's container and holds the app's splash listener.
 */
public class SplashAdListenerHolder implements AdViewLoader.Callback {
    public final ViewGroup container;
    public final SplashAd.AdListener adListener;

    public SplashAdListenerHolder(ViewGroup container, SplashAd.AdListener adListener) {
        this.container = container;
        this.adListener = adListener;
    }

    @Override
    public void onAdViewCreated(AdViewContract adView) {
        container.addView(adView.getView(), new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void onAdError(ErrorCode error) {
        onAdClose();
    }

    @Override
    public void onAdClose() {
        if (adListener != null) adListener.onAdDismiss();
    }

    @Override
    public void onAdExposed() {
    }

    @Override
    public void onAdClicked() {
    }
}

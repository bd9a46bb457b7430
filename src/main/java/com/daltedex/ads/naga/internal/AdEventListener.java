package com.daltedex.ads.naga.internal;

/**
 * Hears an ad view's impression and clicks.
 */
public interface AdEventListener extends AdStateListener {
    void onAdExposed();

    void onAdClicked();
}

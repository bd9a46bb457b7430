/*
 * Wraps the caller's interstitial listener, which may be null.
 */
package com.daltedex.ads.naga.internal;

/**
 * The caller's side of a shown interstitial: its listener.
 */
public class InterstitialStateWrapper {
    public final Listener listener;

    public InterstitialStateWrapper(Listener listener) {
        this.listener = listener;
    }

    public void onAdClicked() {
        // With no listener, the click is dropped.
        if (listener != null) listener.onAdClicked();
    }

    public interface Listener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }
}

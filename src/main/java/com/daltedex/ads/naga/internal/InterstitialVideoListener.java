package com.daltedex.ads.naga.internal;

/**
 * What the interstitial's overlay tells its ad view. A plain click is a click on the creative, a
 * download click is tracked without opening anything (the download button handles it), and close
 * dismisses.
 */
public abstract class InterstitialVideoListener implements VideoCallback {

    public abstract void onVideoComplete();

    public abstract void onCreativeClick();

    public abstract void onVideoClick();

    public abstract void onVideoShow();

    public void onDismiss() {
    }

    @Override
    public void onClose() {
        onDismiss();
    }

    @Override
    public void onClicked() {
        onCreativeClick();
    }

    @Override
    public void onDownloadClicked() {
        onVideoClick();
    }
}

package com.daltedex.ads.naga;

/**
 * An app prompt: an app that an ad downloaded and that is not installed yet.
 */
public interface AppNativeAd {
    String getAppName();

    /**
     * Hands the downloaded app to the installer; its install is reported.
     */
    void install();

    void setAdListener(AdListener listener);

    interface AdListener {
        void onAppInstalled();
    }
}

package com.daltedex.ads.naga;

import java.util.List;

/**
 * Loads ads from the ad server. Created by NagaAds.createAdLoader.
 */
public interface NagaAdLoader {

    /**
     * Asks for up to count ads of the ad unit tu; width and height are the wanted image size, 0
     * when any. The listener hears back on the main thread.
     */
    void loadAds(int tu, int count, int width, int height, LoadListener listener);

    interface LoadListener {
        /**
         * The ads that were filled and could be read; empty when none.
         */
        void onAdsLoaded(List<Ad> ads);

        void onError(int code, String message);
    }
}

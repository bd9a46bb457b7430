package com.daltedex.ads.naga;

import android.view.ViewGroup;

import com.daltedex.ads.naga.internal.AdViewLoader;
import com.daltedex.ads.naga.internal.NagaAdImpl;
import com.daltedex.ads.naga.internal.SplashAdListenerHolder;

/**
 * A loaded ad shown as the app's splash: its video fills the container, and the listener hears
 * when the splash is over.
 */
public class SplashAd {
    public final Ad ad;

    public SplashAd(Ad ad) {
        this.ad = ad;
    }

    public void show(ViewGroup container, AdListener listener) {
        new AdViewLoader(container.getContext()).load(new SplashAdListenerHolder(container, listener), ((NagaAdImpl) ad).getAdData());
    }

    public interface AdListener {
        /**
         * The splash is over (its video ended, or it could not be shown).
         */
        void onAdDismiss();
    }
}

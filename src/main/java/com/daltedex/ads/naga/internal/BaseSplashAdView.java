package com.daltedex.ads.naga.internal;

import android.content.Context;

/**
 * Base of a splash ad's view, which its content views tell of a click.
 */
public class BaseSplashAdView extends AdBaseView {
    public boolean clicked;

    public BaseSplashAdView(Context context) {
        super(context);
    }

    public void onAdClicked() {
        clicked = true;
    }
}

package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.os.SystemClock;

/**
 * Base of a splash ad's view, which its content views tell of a click, of the content being
 * ready (recorded in the session as "ready") and of its playback's end (after which the view
 * tracks nothing more).
 */
public class BaseSplashAdView extends AdBaseView {

    public BaseSplashAdView(Context context) {
        super(context);
    }

    public void onAdClicked() {
    }

    public void onContentReady() {
        adSession.putExtra("ready", String.valueOf(SystemClock.elapsedRealtime()));
    }

    public void onPlaybackFinished() {
        markFinished();
    }
}

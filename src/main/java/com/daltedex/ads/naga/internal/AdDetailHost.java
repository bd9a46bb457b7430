package com.daltedex.ads.naga.internal;

import android.content.Context;

/**
 * The detail bar of a video ad (icon, title, call to action). Its button runs the ad's action, a
 * click on the bar; a copy-number ad first copies the number and waits the ad's delay.
 */
public class AdDetailHost {
    public final Context context;
    public final AdInfo adInfo;
    public final AdBaseView view;

    public AdDetailHost(AdBaseView view) {
        this.view = view;
        this.context = view.context;
        this.adInfo = AdInfo.create(view.adSession, null);
    }

    public static void performAction(AdDetailHost host) {
        host.view.trackClickAt(host.view.adData.creative.clickUrl, "bar");
    }
}

package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The object an end card's page reaches as "nagabridge": it reads its ad and opens a link.
 */
public class JsBridge {
    public final Context context;
    public final JsBridgeHelper helper;

    public JsBridge(Context context, AdWebView webView, JsBridgeHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * The ad as the server sent it.
     */
    @JavascriptInterface
    public String getAdData() {
        return helper.session.adData == null ? "" : helper.session.adData.rawJson;
    }

    /**
     * Opens url, or the ad's click URL when it is empty.
     */
    @JavascriptInterface
    public void open(final String url) {
        MainThreadDispatcher.post(() -> AdUtils.handleClick(url, helper.session, context));
    }
}

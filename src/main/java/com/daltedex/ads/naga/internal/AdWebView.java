package com.daltedex.ads.naga.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * A web page of an ad, such as a web end card: set url and listener, then init() loads it.
 */
public class AdWebView extends WebView {
    public String url;
    public WebViewListener listener;

    public AdWebView(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        if (listener != null) setWebViewClient(listener);
        loadUrl(url);
        return this;
    }
}

package com.daltedex.ads.naga.internal;

/**
 * Holds the web view whose showing is tracked; it may be null.
 */
public class WebViewHolder {
    public final AdWebView webView;

    public WebViewHolder(AdWebView webView) {
        this.webView = webView;
    }
}

package com.daltedex.ads.naga.internal;

import android.view.View;

/**
 * The view of a tracked web view holder.
 */
public class ViewWrapper {
    public final WebViewHolder holder;

    public ViewWrapper(WebViewHolder holder) {
        this.holder = holder;
    }

    public View getView() {
        return holder.webView;
    }
}

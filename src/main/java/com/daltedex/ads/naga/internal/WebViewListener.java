package com.daltedex.ads.naga.internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

/**
 * The web end card's page: a link the user follows is the ad's action, opened by the end card's
 * listener, not inside the card.
 */
public class WebViewListener extends WebViewClient {
    public final EndCardView endCardView;

    public WebViewListener(EndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (endCardView.callback != null) endCardView.callback.onAction(url, endCardView.touchPoints);
        return true;
    }
}

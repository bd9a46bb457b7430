package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for Pangle's feed ad (the Pangle SDK is not served): the member the tree calls.
 */
public interface TTFeedAd {
    View getAdView();
}

/*
 * Tells whether a creative's URL can be loaded.
 */
package com.daltedex.ads.naga.internal;

import android.text.TextUtils;

/**
 * Checks the URLs of creatives.
 */
public final class UrlValidator {

    public static boolean isValidUrl(String url) {
        // Null, empty or any other scheme fails, and the prefix match is case-sensitive.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
    }
}

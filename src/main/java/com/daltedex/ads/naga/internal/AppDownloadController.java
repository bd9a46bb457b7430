package com.daltedex.ads.naga.internal;

import android.content.Context;

import com.daltedex.ads.naga.AppDownloadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app downloads of one ad source, by the ads' download keys. It keeps each download's
 * listener; the download itself is not part of this SDK yet.
 */
public class AppDownloadController {
    public final Context context;
    public final Map<String, AppDownloadListener> listeners = new HashMap<>();

    public AppDownloadController(Context context) {
        this.context = context;
    }

    public void startDownload(String downloadKey, String requestId, AppDownloadListener listener) {
        listeners.put(downloadKey, listener);
    }
}

/*
 * Runs on a background thread: checks the URL, fetches its text with ResourceFetcher and stores it
 * through the callback.
 */
package com.daltedex.ads.naga.internal;

/**
 * Fetches an ad's main resource; a failed fetch leaves it unloaded.
 */
public class ResourceFetchTask implements Runnable {
    public final ResourceFetcher fetcher;
    public final String url;
    public final ResourceLoadCallback callback;

    public ResourceFetchTask(ResourceFetcher fetcher, String url, ResourceLoadCallback callback) {
        this.fetcher = fetcher;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An invalid URL skips both the fetch and the callback.
        if (!UrlValidator.isValidUrl(url)) return;
        try {
            // Any failure is swallowed, so onLoaded never runs for it.
            callback.onLoaded(fetcher.fetchText(url));
        } catch (Exception ignore) {
        }
    }
}

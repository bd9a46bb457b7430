/*
 * Prefetches one item on a background thread; the bytes are discarded, because the fetch itself
 * stores them in the disk cache when one exists.
 */
package com.daltedex.ads.naga.internal;

/**
 * Fetches one of an ad's files into the disk cache.
 */
public class ResourceItemTask implements Runnable {
    public final ResourceFetcher fetcher;
    public final ResourceItem item;

    public ResourceItemTask(ResourceFetcher fetcher, ResourceItem item) {
        this.fetcher = fetcher;
        this.item = item;
    }

    @Override
    public void run() {
        // Invalid URLs and failed fetches leave the item uncached without any report.
        if (!UrlValidator.isValidUrl(item.url)) return;
        try {
            fetcher.fetch(item.url);
        } catch (Exception ignore) {
        }
    }
}

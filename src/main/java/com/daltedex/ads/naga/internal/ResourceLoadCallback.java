package com.daltedex.ads.naga.internal;

/**
 * Keeps a fetched main resource on the ad's detail.
 */
public class ResourceLoadCallback {
    public final AdDetail detail;

    public ResourceLoadCallback(ResourceLoadState state, AdDetail detail) {
        this.detail = detail;
    }

    public void onLoaded(String content) {
        detail.resourceContent = content;
    }
}

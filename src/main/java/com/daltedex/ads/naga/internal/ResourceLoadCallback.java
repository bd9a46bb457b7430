package com.daltedex.ads.naga.internal;

/**
 * Keeps a fetched main resource on the ad's detail.
 */
public class ResourceLoadCallback {
    public final ResourceLoadState state;
    public final AdDetail detail;

    public ResourceLoadCallback(ResourceLoadState state, AdDetail detail) {
        this.state = state;
        this.detail = detail;
    }

    public void onLoaded(String content) {
        detail.resourceContent = content;
        state.loaded = true;
    }
}

package com.daltedex.ads.naga.internal;

/**
 * Whether an ad's main resource has been fetched.
 */
public class ResourceLoadState {
    public volatile boolean loaded;
}

package com.daltedex.ads.naga.internal;

/**
 * A file the ad uses, fetched into the disk cache before it is needed.
 */
public class ResourceItem {
    public String url;
}

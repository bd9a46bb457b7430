package com.daltedex.ads.naga.internal;

/**
 * The ad's video.
 */
public class AdVideoInfo {
    public String url;
}

package com.daltedex.ads.naga.internal;

/**
 * The load of an ad's main resource, which AdBaseView hands to its callback; nothing reads it.
 */
public class ResourceLoadState {
}

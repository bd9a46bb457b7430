package com.daltedex.ads.naga.internal;

/**
 * Whatever hears of an ad view's state; the ad views ask which kind it is.
 */
public interface AdStateListener {
}

package com.daltedex.ads.naga;

/**
 * Hears of the app download that an ad starts (Ad.setAppDownloadListener).
 */
public interface AppDownloadListener {
}

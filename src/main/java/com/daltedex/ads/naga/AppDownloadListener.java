package com.daltedex.ads.naga;

/**
 * Hears of the app download that an ad starts (Ad.setAppDownloadListener): bytes received of the
 * total, and the download's URL.
 */
public interface AppDownloadListener {
    void onDownloadFailed(long receivedBytes, long totalBytes, String url);

    void onDownloadFinished(long totalBytes, String url);

    void onDownloadPaused(long receivedBytes, long totalBytes, String url);

    void onDownloadActive(long receivedBytes, long totalBytes, String url);

    void onInstalled(String url, String packageName);
}

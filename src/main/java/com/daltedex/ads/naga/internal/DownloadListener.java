package com.daltedex.ads.naga.internal;

/**
 * Hears how an ad's app download goes.
 */
public interface DownloadListener {
    void onDownloadFailed(long receivedBytes, long totalBytes, String url);

    void onDownloadFinished(long totalBytes, String url);

    void onDownloadPaused(long receivedBytes, long totalBytes, String url);

    void onDownloadActive(long receivedBytes, long totalBytes, String url);

    void onInstalled(String url, String packageName);
}

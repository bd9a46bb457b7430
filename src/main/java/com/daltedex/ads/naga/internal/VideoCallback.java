package com.daltedex.ads.naga.internal;

/**
 * Buttons over an ad's video: close, a plain click and a download click.
 */
public interface VideoCallback {
    void onClose();

    void onClicked();

    void onDownloadClicked();
}

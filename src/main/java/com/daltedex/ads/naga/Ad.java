/*
 * Contract for a loaded ad, which exposes its item id, price, availability and interaction type,
 * and accepts an app download listener.
 */
package com.daltedex.ads.naga;

public interface Ad {
    int INTERACTION_TYPE_DEFAULT = 0;
    int INTERACTION_TYPE_DOWNLOAD = 1;
    int INTERACTION_TYPE_INTERACTIVE = 2;

    String getItemId();

    double getPrice();

    boolean isAvailable();

    int getInteractionType();

    void setAppDownloadListener(AppDownloadListener appDownloadListener);
}

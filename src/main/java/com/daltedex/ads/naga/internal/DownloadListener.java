package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.AppDownloadListener;

/**
 * Hears how an ad's app download goes, for an ad view's button.
 */
public interface DownloadListener extends AppDownloadListener {
}

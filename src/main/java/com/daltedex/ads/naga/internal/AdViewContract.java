package com.daltedex.ads.naga.internal;

import android.view.View;

/**
 * An ad view as AdViewLoader hands it to its host.
 */
public interface AdViewContract {
    View getView();
}

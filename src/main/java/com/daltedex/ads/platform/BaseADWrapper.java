package com.daltedex.ads.platform;

import android.content.Context;

/**
 * Base of the ADs that wrap a platform's ad: not express, and available unless the platform says
 * otherwise.
 */
public abstract class BaseADWrapper implements AD {

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}

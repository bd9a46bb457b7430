package com.daltedex.module_idiomhero.utils;

import android.os.SystemClock;

public class FastClickUtils {
    private static final long MIN_INTERVAL_MS = 800;
    private static final FastClickUtils INSTANCE = new FastClickUtils();
    private long lastClickTime = -MIN_INTERVAL_MS;

    public static FastClickUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the previous click came less than 800 ms ago; every call counts as a click.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}

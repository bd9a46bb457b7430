package com.daltedex.metis.util;

import android.util.Log;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Metis's log, written in the app's debug mode only.
 */
public class MetisLogger {

    public static boolean isDebug() {
        return BaseUtil.isDebugMode();
    }

    public static void d(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }
}

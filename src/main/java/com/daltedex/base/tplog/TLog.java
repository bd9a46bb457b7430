package com.daltedex.base.tplog;

import android.util.Log;

/**
 * The app's log. With arguments the message is a format string; without, it is logged as it is.
 */
public class TLog {

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void i(Class<?> tag, String message, Object... args) {
        i(tag.getSimpleName(), message, args);
    }
}

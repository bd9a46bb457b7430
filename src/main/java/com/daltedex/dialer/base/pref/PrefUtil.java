/*
 * Reads and writes typed values in the SharedPreferences file named by NAME, opened through the
 * app context in private mode. Setters use apply, and clear uses commit. The package-private
 * prefs(name) also serves PrefEssentialUtil, which uses its own file.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's general key-value store, one SharedPreferences file.
 */
public class PrefUtil {
    static final String NAME = "dialer_pref";

    static SharedPreferences prefs(String name) {
        // Android caches one SharedPreferences instance per name, so looking it up on each call
        // returns the same object.
        return BaseUtil.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setKey(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(NAME).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs(NAME).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs(NAME).edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs(NAME).edit().putString(key, value).apply();
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return prefs(NAME).getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return prefs(NAME).getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return prefs(NAME).getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        // def is returned when the key is absent. A key stored under another type throws
        // ClassCastException.
        return prefs(NAME).getString(key, def);
    }

    /** Removes every key, written at once. */
    public static void clear() {
        // commit blocks until the cleared file is written.
        prefs(NAME).edit().clear().commit();
    }
}

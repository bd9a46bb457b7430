package com.daltedex.dialer.base.pref;

/**
 * A second store, kept apart from PrefUtil's, for the account cookie and the benefit center's
 * progress.
 */
public class PrefEssentialUtil {
    private static final String NAME = "dialer_pref_essential";

    public static void setKey(String key, int value) {
        PrefUtil.prefs(NAME).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        PrefUtil.prefs(NAME).edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        PrefUtil.prefs(NAME).edit().putString(key, value).apply();
    }

    public static int getKeyInt(String key, int def) {
        return PrefUtil.prefs(NAME).getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return PrefUtil.prefs(NAME).getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        return PrefUtil.prefs(NAME).getString(key, def);
    }

    /** Removes every key, written at once. */
    public static void clear() {
        PrefUtil.prefs(NAME).edit().clear().commit();
    }
}

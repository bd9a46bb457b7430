package com.daltedex.eden;

import android.content.Context;

/**
 * The eden SDK's link to the host app: its assist, set by the host at start.
 */
public class EdenActive {
    public static Assist sAssist;

    public interface Assist {
        Context getContext();

        boolean isDebugMode();

        /**
         * True when the IMEI may be read without the user's privacy consent.
         */
        boolean ignorePrivacyPolicy();

        /**
         * Base URL of the eden server, e.g. "http://host:port".
         */
        String getServerAddress();
    }

    public static void init(Assist assist) {
        sAssist = assist;
    }
}

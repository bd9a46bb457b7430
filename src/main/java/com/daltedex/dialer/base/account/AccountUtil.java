package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.json.JSONObject;

/**
 * The account's auth token, kept as the "seattle_tp_cookie" in the essential prefs.
 */
public class AccountUtil {
    public static final String KEY_COOKIE = "seattle_tp_cookie";

    public static String getAuthToken() {
        return PrefEssentialUtil.getKeyString(KEY_COOKIE, "");
    }

    /**
     * Called when the server refuses the token: asks the account server for a valid one and keeps
     * it. Blocks; a failed request keeps the old token.
     */
    public static void validateCookie() {
        String body = NetHandler.getRequest("auth/token?_token=" + getAuthToken());
        try {
            String token = new JSONObject(body).optString("auth_token");
            if (!token.isEmpty()) {
                PrefEssentialUtil.setKey(KEY_COOKIE, token);
            }
        } catch (Exception ignore) {
        }
    }
}

package com.daltedex.dialer.commercial.util;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily caps on reporting an ad unit's ads of one platform: each check that passes counts one
 * show or click for today.
 */
public class AdLimitControlUtil {
    public static final int MAX_SHOWS_PER_DAY = 100;
    public static final int MAX_CLICKS_PER_DAY = 10;

    /**
     * Whether a show of tu's ad may still be reported today; counts it when so.
     */
    public static boolean canAdShow(int tu, int platform) {
        return take("ad_limit_show_", tu, platform, MAX_SHOWS_PER_DAY);
    }

    /**
     * Whether a click on tu's ad may still be reported today; counts it when so.
     */
    public static boolean checkCountLimit(int tu, int platform) {
        return take("ad_limit_click_", tu, platform, MAX_CLICKS_PER_DAY);
    }

    private static boolean take(String prefix, int tu, int platform, int max) {
        String key = prefix + tu + "_" + platform + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = PrefUtil.getKeyInt(key, 0);
        if (count >= max) return false;
        PrefUtil.setKey(key, count + 1);
        return true;
    }
}

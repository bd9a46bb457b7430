/*
 * Forwards dp to the commercial DimentionUtil.dp2px and returns its result.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

public class DimentionUtil {

    public static int dp2px(int dp) {
        return com.daltedex.dialer.commercial.DimentionUtil.dp2px(dp);
    }
}

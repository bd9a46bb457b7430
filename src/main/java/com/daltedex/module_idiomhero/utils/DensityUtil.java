/*
 * Hands dp-to-pixel conversion straight to the commercial package's DimentionUtil.
 */
package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.commercial.DimentionUtil;

public class DensityUtil {

    public static int dp2px(float dp) {
        return DimentionUtil.dp2px(dp);
    }
}

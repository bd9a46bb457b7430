/*
 * Converts dp to whole pixels and reads dimension resources in pixels, both through the resources
 * of BaseUtil's app context.
 */
package com.daltedex.dialer.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * BaseUtil.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimen(int resId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(resId);
    }
}

/*
 * Turns dimensions into whole pixels: resource values through the app context, dp values through
 * the display density.
 */
package com.daltedex.permission.utils;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    public static int getDimen(int resId) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static int dp2px(Context context, int dp) {
        // For example, 3 dp at density 1.5 is 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

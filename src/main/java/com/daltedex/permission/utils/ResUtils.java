/*
 * Reads a dimension resource as unrounded pixels for the current display, through the app context.
 */
package com.daltedex.permission.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ResUtils {

    public static float getDimension(int resId) {
        return BaseUtil.getAppContext().getResources().getDimension(resId);
    }
}

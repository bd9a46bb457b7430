/*
 * Converts whole dips to pixels for a context, rounding dip times display density to the nearest
 * int.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;

import com.daltedex.permission.utils.DimentionUtil;

public class DeprecatedUtils {

    public static int dip2px(Context context, int dip) {
        return DimentionUtil.dp2px(context, dip);
    }
}

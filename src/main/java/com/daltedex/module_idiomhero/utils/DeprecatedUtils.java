package com.daltedex.module_idiomhero.utils;

import android.content.Context;

public class DeprecatedUtils {

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}

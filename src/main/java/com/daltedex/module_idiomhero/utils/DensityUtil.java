package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * BaseUtil.getAppContext().getResources().getDisplayMetrics().density);
    }
}

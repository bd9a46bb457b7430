/*
 * Applies two remote switches read through IdiomHeroEntry.getControllerResult. The first redirects
 * reward slots to TU_SKIP_REWARD when its value is "skip". The second hides naga icon slots when
 * its value is "closed".
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

public class RiskControlUtil {
    private static final String KEY_REWARD_SHOW_TYPE = "reward_show_type";
    private static final String VALUE_SKIP = "skip";

    /**
     * 激励视频广告风控关闭
     */
    public static int checkRewardShowType(int tu) {
        // Calling equals on the constant makes a null controller result count as "not skip".
        if (VALUE_SKIP.equals(IdiomHeroEntry.getControllerResult(KEY_REWARD_SHOW_TYPE))) {
            tu = AdConstants.TU_SKIP_REWARD;
        }
        return tu;
    }

    /**
    * naga关闭开关，key
    */
    public static final String KEY_NAGA_ICON_SHOW_STATUS = "naga_icon_show_status";

    /**
    * naga关闭开关，value
    */
    public static final String VALUE_CLOSED = "closed";

    /**
     * naga广告风控，是否不展示naga悬浮小球
     */
    public static boolean closeNagaIcon(int tu){
        if(isNagaIconTU(tu)){
            return VALUE_CLOSED.equals(IdiomHeroEntry.getControllerResult(KEY_NAGA_ICON_SHOW_STATUS));
        }else{
            return false;
        }
    }

    /**
     * 是否是Naga Icon TU
     */
    public static boolean isNagaIconTU(int tu){
        // Exactly three slots count here; AD_LOTTERY_NAGA_ICON_TU is not among them, so
        // closeNagaIcon always returns false for it.
        return AdConstants.AD_HOME_NAGA_ICON_TU == tu
                || AdConstants.AD_BENEFIT_NAGA_ICON_TU == tu
                || AdConstants.AD_MAIN_MAP_NAGA == tu;
    }
}

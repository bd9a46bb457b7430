/*
 * Maps an ad to the numeric id of the platform it came from, unwrapping an AdEx first so the check
 * sees the platform wrapper underneath.
 */
package com.daltedex.dialer.commercial;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedADWrapper;
import com.daltedex.ads.platform.impl.naga.NagaADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;

/**
 * Helpers of the ad layer.
 */
public class AdsUtils {
    public static final int PLATFORM_ID_UNKNOWN = 0;
    /** The in-house ads (naga). */
    public static final int PLATFORM_ID_DAVINCI = 1;
    public static final int PLATFORM_ID_GDT = 2;

    /**
     * The platform an ad came from.
     */
    public static int getPlatform(AD ad) {
        // Without unwrapping, an AdEx matches neither wrapper type and would always come out as
        // PLATFORM_ID_UNKNOWN; a null ad also falls through to unknown.
        if (ad instanceof AdEx) ad = ((AdEx) ad).getBase();
        if (ad instanceof NagaADWrapper) return PLATFORM_ID_DAVINCI;
        if (ad instanceof GdtUnifiedADWrapper) return PLATFORM_ID_GDT;
        return PLATFORM_ID_UNKNOWN;
    }
}

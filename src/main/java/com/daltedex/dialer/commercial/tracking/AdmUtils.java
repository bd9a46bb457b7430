package com.daltedex.dialer.commercial.tracking;

import com.daltedex.dialer.commercial.AdsUtils;

/**
 * Reads the material of a platform's ad object.
 */
public class AdmUtils {

    /**
     * The material of rawAd, or null for a platform whose ads are not read.
     */
    public static Adm getAdm(int platformId, Object rawAd) {
        if (platformId == AdsUtils.PLATFORM_ID_GDT) {
            return GdtAdmUtils.getAdm(rawAd);
        }
        return null;
    }
}

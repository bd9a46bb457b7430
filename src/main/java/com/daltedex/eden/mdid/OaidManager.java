package com.daltedex.eden.mdid;

import android.content.Context;

import com.daltedex.eden.EdenActive;

/**
 * The device's OAID as last stored by an OAID provider (none is in this build, so it stays
 * empty unless stored).
 */
public class OaidManager {

    public static String getLastOAID() {
        if (EdenActive.sAssist == null) {
            return "";
        }
        return EdenActive.sAssist.getContext().getSharedPreferences("eden_mdid", Context.MODE_PRIVATE).getString("last_oaid", "");
    }
}

package com.daltedex.metis.sampling;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The sampling settings, kept in prefs: the default ratio, the ratio list from the server
 * (JSON [{tu, ratio}]) and the last upload time of each ad unit.
 */
public class SamplingSettings {
    private static final SamplingSettings INSTANCE = new SamplingSettings();
    /**
     * One exposure in a hundred, unless the settings say otherwise.
     */
    static final float DEFAULT_RATIO = 0.01f;

    public static SamplingSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences("metis_sampling", Context.MODE_PRIVATE);
    }

    public float getDefaultRatio() {
        return prefs().getFloat("default_ratio", DEFAULT_RATIO);
    }

    public String getSamplingRatioListInfo() {
        return prefs().getString("ratio_list", "");
    }

    public long getLastUploadTime(String tu) {
        return prefs().getLong("last_upload_" + tu, 0);
    }

    public void setLastUploadTime(String tu, long time) {
        prefs().edit().putLong("last_upload_" + tu, time).apply();
    }
}

package com.daltedex.ads.naga.internal;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One ad request and, once the response is read, the session of one of its ads: the ids, the ad,
 * the host's callback and the timestamps of the ad's life (putExtra), which go with every report.
 */
public class AdRequestConfig {
    public String requestId;
    public int tu;
    public String source;
    public AdData adData;
    /**
     * The caller's state wrapper until an activity shows the ad, then that activity.
     */
    public Object callback;
    /**
     * A reward set by the caller; it takes precedence over the ad's own.
     */
    public RewardConfig rewardConfig;
    /**
     * The ad's whole-number settings (AdData.settings).
     */
    public Bundle settings;
    public final Map<String, String> extras = new LinkedHashMap<>();

    public AdRequestConfig(String requestId, int tu) {
        this.requestId = requestId;
        this.tu = tu;
    }

    public void putExtra(String key, String value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    /**
     * The session of one ad of this request.
     */
    public AdRequestConfig forAd(AdData ad) {
        AdRequestConfig config = new AdRequestConfig(requestId, tu);
        config.source = ad.source;
        config.adData = ad;
        config.settings = ad.settings;
        config.extras.putAll(extras);
        return config;
    }
}

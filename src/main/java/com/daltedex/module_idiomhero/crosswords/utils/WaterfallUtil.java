/*
 * Records each step of the reward-ad funnel under the stat path path_ad_waterfall. Each public
 * method names one step, and some add details such as the ad count, the pre-cache flag, the tapped
 * index or the platform. All of them go through record, which adds the event name and tu to the
 * map before handing it to StatRecorder.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.AdsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reward ads' funnel as usage stats (path_ad_waterfall): each step with its ad unit.
 */
public class WaterfallUtil {
    public static final String PATH = "path_ad_waterfall";

    public static void recordFetchAD(int tu) {
        record(tu, "fetch", null);
    }

    public static void recordRenderAD(int tu, List<AD> ads, boolean preCache) {
        Map<String, Object> map = new HashMap<>();
        // A null list counts as 0 ads, so the step is still recorded.
        map.put("count", ads == null ? 0 : ads.size());
        map.put("pre_cache", preCache);
        record(tu, "render", map);
    }

    public static void recordNoAdFinish(int tu) {
        record(tu, "no_ad", null);
    }

    public static void recordClickShowAD(int tu, List<AD> ads, int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("cached", ads == null ? 0 : ads.size());
        map.put("index", index);
        record(tu, "click_show", map);
    }

    public static void recordStartShowAD(int tu, AD ad) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", AdsUtils.getPlatform(ad));
        record(tu, "start_show", map);
    }

    public static void recordContextNull(int tu) {
        record(tu, "context_null", null);
    }

    public static void recordNetError(int tu) {
        record(tu, "net_error", null);
    }

    private static void record(int tu, String event, Map<String, Object> extra) {
        // A given map is reused rather than copied, and a fresh one is made only without extras.
        // Event and tu are put last, so they win over any same keys in extra.
        Map<String, Object> map = extra == null ? new HashMap<>() : extra;
        map.put(StatRecorder.EVENT, event);
        map.put("tu", tu);
        StatRecorder.record(PATH, map);
    }
}

/*
 * Records usage statistics through UsageRecorder once initialize has set the usage type, the
 * recorder's assist and the Google-channel flag. Most entry points wrap their arguments in a map
 * and pass it to record. Record throws before initialize and silently drops everything on the
 * Google channel; otherwise it stamps a timestamp and common fields onto the map and hands it on.
 * recordActive skips those checks and fields and uses its own fixed usage type.
 */
package com.daltedex.dialer.base.stat;

import android.os.Build;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StatRecorder {
    private static final String TAG = "StatRecorder";
    private static String mUsageType = "matrix_fate";
    private static String mEdenUsageType = "usage_eden";
    private static Boolean sIsGoogleChannel;       // 为null表示未初始化；Google渠道不记录

    public static final String NAME = "name";
    public static final String SOURCE = "source";
    public static final String COST = "cost";
    public static final String UNIQUE = "unique";
    public static final String EVENT = "event";
    public static final String FROM = "from";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String TIMESTAMP = "timestamp";
    public static final String PATH_TECH = "path_tech";

    public static final String PATH_APP_KEEP_PAGE_ACTIVE = "app_keep_page_active";

    public static void initialize(String usageType, AbsUsageAssist assist, boolean googleChannel) {
        UsageRecorder.initialize(assist);
        sIsGoogleChannel = googleChannel;
        mUsageType = usageType;
    }

    public static void recordEvent(String path, String event) {
        Map<String, Object> map = new HashMap<>();
        map.put(EVENT, event);
        record(path, map);
    }

    /**
     * The caller's map is changed in place. TIMESTAMP and os_version overwrite any keys of the
     * same name, while the tracer fields are added only when gesid is absent.
     */
    public static void record(String path, Map<String, Object> map) {
        if (sIsGoogleChannel == null) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        if (sIsGoogleChannel) {
            return;
        }
        map.put(TIMESTAMP, System.currentTimeMillis());
        // The debug log is written before putAdditionalValue runs, so it shows the caller's fields
        // and the timestamp but not the common fields.
        if (BaseUtil.getAdapter().isStrictDebugMode()) {
            TLog.i(TAG, String.format("path:%s, values:%s", path, map));
        }
        putAdditionalValue(map);
        UsageRecorder.record(mUsageType, path, map);
    }

    // 使用eden的usage类型记录，不检查渠道
    public static void recordActive(String path, Map<String, Object> map) {
        // Unlike record, this works before initialize and on the Google channel, and it adds no
        // common fields; the map is still changed in place.
        map.put(TIMESTAMP, System.currentTimeMillis());
        if (BaseUtil.getAdapter().isStrictDebugMode()) {
            TLog.i(TAG, String.format("path:%s, values:%s", path, map));
        }
        UsageRecorder.record(mEdenUsageType, path, map);
    }

    public static void record(String path, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        record(path, map);
    }

    public static void recordEventUnique(String path, String event) {
        Map<String, Object> map = new HashMap<>();
        map.put(EVENT, event);
        // A fresh random UUID under UNIQUE makes each such record distinct, even when the path and
        // event repeat.
        map.put(UNIQUE, UUID.randomUUID().toString());
        record(path, map);
    }

    /**
     * 按指定的usage类型记录数据
     */
    public static void recordWithType(String type, String path, Map<String, Object> map) {
        if (sIsGoogleChannel == null) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        if (sIsGoogleChannel) {
            return;
        }
        // Same gating and common fields as record, but without the strict-debug log.
        map.put(TIMESTAMP, System.currentTimeMillis());
        putAdditionalValue(map);
        UsageRecorder.record(type, path, map);
    }

    public static void realTimeSend() {
        if (sIsGoogleChannel == null) {
            throw new IllegalArgumentException("initialize method not called!");
        }
        if (sIsGoogleChannel) {
            return;
        }
        UsageRecorder.send(true);
    }

    /**
     * 给数据增加公共字段
     */
    private static void putAdditionalValue(Map<String, Object> map) {
        map.put("os_version", "" + Build.VERSION.SDK_INT);
        // 增加tracer数据
        try {
            // The three tracer fields are added together, and only when the caller has not set
            // gesid. Any exception here is swallowed so the record still goes out, but keys
            // written before the failure stay in the map.
            if (!map.containsKey("gesid") && Tracer.isInitialized()) {
                map.put("gesid", String.valueOf(Tracer.getInstance().getGesid()));
                map.put("ubt_page_id", String.valueOf(Tracer.getInstance().getPageId()));
                map.put("app_sid", TracerWrapper.getAppSession());
            }
        } catch (Exception ignore){}
    }
}

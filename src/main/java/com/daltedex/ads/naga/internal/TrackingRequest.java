/*
 * Collects macro values with chained setters, then send substitutes them into each URL and fires
 * the GETs asynchronously on the shared OkHttp client, without waiting or retrying.
 */
package com.daltedex.ads.naga.internal;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs to an ad's tracker URLs, with the macros __KEY__ (a ReportKey) filled from params; a macro
 * without a value is left empty.
 */
public class TrackingRequest {
    public final List<String> urls;
    public final Map<ReportKey, String> params = new EnumMap<>(ReportKey.class);

    public TrackingRequest(List<String> urls) {
        this.urls = urls;
    }

    public TrackingRequest forDisplay() {
        // Times are wall-clock milliseconds.
        params.put(ReportKey.IMP_TIME, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public TrackingRequest forClick() {
        params.put(ReportKey.CLICK_TIME, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    /**
     * Width, height, down x and y, up x and y, as ViewUtils.collectTouchPoints gives them.
     */
    public TrackingRequest setTouchPoints(List<Integer> points) {
        ReportKey[] keys = {ReportKey.WIDTH, ReportKey.HEIGHT, ReportKey.DOWN_X, ReportKey.DOWN_Y, ReportKey.UP_X, ReportKey.UP_Y};
        // Fills in order and stops at the shorter list: four points set width, height, down x and
        // down y, leaving the up macros empty.
        for (int i = 0; i < keys.length && i < points.size(); i++) {
            params.put(keys[i], String.valueOf(points.get(i)));
        }
        return this;
    }

    public TrackingRequest setClickType(int clickType) {
        params.put(ReportKey._CLICKTYPE_, String.valueOf(clickType));
        return this;
    }

    /**
     * Where the click was, such as "bar".
     */
    public TrackingRequest setExtra(String extra) {
        if (extra != null) params.put(ReportKey.CLICK_AREA, extra);
        return this;
    }

    public String fill(String url) {
        for (ReportKey key : ReportKey.values()) {
            String value = params.get(key);
            // Every ReportKey is tried, so unset macros become "". Values are URI-encoded: a click
            // area "top bar" fills as "top%20bar". The macro is the key's name between double
            // underscores, so _CLICKTYPE_ matches ___CLICKTYPE___.
            url = url.replace("__" + key.name() + "__", value == null ? "" : Uri.encode(value));
        }
        return url;
    }

    public void send() {
        for (String url : urls) {
            // Null or empty URLs are skipped.
            if (TextUtils.isEmpty(url)) continue;
            ClientManager.getInstance().client.newCall(new Request.Builder().url(fill(url)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The response is closed so its connection is released; failures are ignored.
                    response.close();
                }
            });
        }
    }
}

package com.daltedex.dialer.commercial.tracking;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Sends the ad beacons.
 */
public class TrackUtils {

    /**
     * Posts body to url with the query's non-null values added, in the background. With the
     * debug server set, the beacon goes there instead of the url's host.
     */
    public static void track(String url, Map<String, Object> query, JSONObject body) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (BaseUtil.getAdapter().isDebugServer()) {
            RequestConfig config = BaseUtil.getRequestConfig();
            builder.scheme("http").host(config.debugServer).port(config.debugPort);
        }
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final String beacon = builder.build().toString();
        final String content = body.toString();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetHandler.postRequest(beacon, content);
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}

package com.daltedex.ads.naga.internal;

import org.json.JSONObject;

/**
 * Reports to the ad server what happened to an ad: 100 a failed start, 101 a close, 102 an ad of a
 * response that could not be read. Each report carries the session's ids and timestamps.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(int type, ErrorCode errorCode, AdRequestConfig config) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("code", errorCode.code);
            body.put("message", errorCode.message);
            if (config != null) {
                body.put("tu", config.tu);
                body.put("request_id", config.requestId);
                synchronized (config.extras) {
                    body.put("extras", new JSONObject(config.extras));
                }
                if (config.adData != null) {
                    body.put("id", config.adData.itemId);
                    body.put("position", config.adData.position);
                    body.put("raw", config.adData.rawJson);
                }
            }
            AdUtils.sendEvent("/naga/error", body.toString());
        } catch (Exception ignore) {
        }
    }
}

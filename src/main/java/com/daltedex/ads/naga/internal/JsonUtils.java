package com.daltedex.ads.naga.internal;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON of the SDK's reports.
 */
public final class JsonUtils {

    public static JSONObject toJson(Map<String, String> map) {
        return new JSONObject(map);
    }
}

package com.daltedex.ads.naga.internal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Tells the ad server (POST /naga/applist) of installed packages, on the calling thread; a list
 * that cannot be sent is dropped.
 */
public final class AppListUploader {
    public static final AppListUploader INSTANCE = new AppListUploader();

    public void upload(List<String> packages) {
        try {
            ClientManager manager = ClientManager.getInstance();
            manager.post(manager.url("/naga/applist"), new JSONObject().put("packages", new JSONArray(packages)).toString());
        } catch (Exception ignore) {
        }
    }
}

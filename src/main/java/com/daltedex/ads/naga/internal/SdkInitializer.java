/*
 * Fills a shared map of app and device parameters (package, app version, OS, OS level, model, SDK
 * version) that request code can read from any thread; calling init again overwrites the same
 * keys.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.daltedex.ads.naga.NagaAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects once what every ad request says of the app and the device.
 */
public final class SdkInitializer {
    public static final Map<String, String> params = new ConcurrentHashMap<>();

    public static void init(Context context) {
        params.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, appv is left out; a null versionName is stored as the
            // text "null".
            params.put("appv", String.valueOf(info.versionName));
        } catch (Exception ignore) {
        }
        params.put("os", "android");
        params.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", String.valueOf(Build.MODEL));
        params.put("sdkv", NagaAds.getVersion());
    }
}

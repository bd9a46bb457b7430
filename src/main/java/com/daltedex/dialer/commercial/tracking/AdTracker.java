/*
 * Reports each stage of an ad's life to a fixed statistics endpoint through TrackUtils.track. A
 * Builder reads the app package, app version and device details from the Context and Build, and
 * chained setters add the request identifiers before build copies everything into a tracker. Each
 * event method sends the same query parameters plus a type number (1 request, 2 filled, 3 exposed,
 * 4 clicked, 5 converted) and a JSON body holding the token. Exposure also attaches ad content
 * parsed by AdmUtils and hands the ad's app to InstallTracker, and a click registers this tracker
 * with InstallTracker for detection.
 */
package com.daltedex.dialer.commercial.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdTracker {
    private static final String TRACK_URL = "https://ws2.adstat.example/adx/cosstat";

    private String appPackageName;
    private int appVersionCode;
    private String appVersionName;
    private String deviceModel;
    private String deviceManufacturer;
    private String osVersion;
    private int tu;
    private String format;
    private int platformId;
    private String placementId;
    private String slotId;
    private int seq;
    private String token;
    private Context context;

    private AdTracker(Builder builder) {
        tu = builder.tu;
        platformId = builder.platformId;
        format = builder.format;
        placementId = builder.placementId;
        slotId = builder.slotId;
        seq = builder.seq;
        token = builder.token;
        appPackageName = builder.appPackageName;
        appVersionCode = builder.appVersionCode;
        appVersionName = builder.appVersionName;
        deviceManufacturer = builder.deviceManufacturer;
        deviceModel = builder.deviceModel;
        osVersion = builder.osVersion;
        context = builder.context;
    }

    /**
     * A new map is built on each call; fields never set on the builder go in as null for strings
     * and 0 for ints.
     */
    private Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("tu", tu);
        params.put("sspid", platformId);
        params.put("format", format);
        params.put("plid", placementId);
        params.put("s", slotId);
        params.put("seq", seq);
        params.put("app", appPackageName);
        params.put("appv", appVersionName);
        params.put("mf", deviceManufacturer);
        params.put("model", deviceModel);
        params.put("osv", osVersion);
        params.put("ver", "1.3");
        return params;
    }

    /**
     * The body holds only the token; the event methods wrap it in a fresh JSONObject, so content
     * added for one exposure never carries over to the next event.
     */
    private Map<String, Object> getBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        return body;
    }

    public void onAdRequest() {
        JSONObject jsonObject = new JSONObject(getBody());
        TrackUtils.track(TRACK_URL + "?type=1", getParams(), jsonObject);
    }

    public void onAdFilled(int num) {
        JSONObject jsonObject = new JSONObject(getBody());
        TrackUtils.track(TRACK_URL + "?type=2", getParams(), jsonObject);
    }

    public void onAdExposed(Object rawAd) {
        JSONObject jsonObject = new JSONObject(getBody());
        // AdmUtils chooses a parser from platformId; when it returns null the exposure is still
        // sent, with a body holding only the token.
        Adm adm = AdmUtils.getAdm(platformId, rawAd);
        if (adm != null) {
            adm.writeTo(jsonObject);
            InstallTracker.ins().addPkgs(slotId, adm.getApp());
        }

        TrackUtils.track(TRACK_URL + "?type=3", getParams(), jsonObject);
    }

    public void onAdClicked() {
        JSONObject jsonObject = new JSONObject(getBody());
        TrackUtils.track(TRACK_URL + "?type=4", getParams(), jsonObject);
        // The click is sent before registration, and the tracker passes itself along with the
        // Context captured by the builder.
        InstallTracker.ins().addToDetect(context, slotId, this);
    }

    public void onAdConverted() {
        JSONObject jsonObject = new JSONObject(getBody());
        TrackUtils.track(TRACK_URL + "?type=5", getParams(), jsonObject);
    }

    public static class Builder {
        private String appPackageName;
        private int appVersionCode;
        private String appVersionName;
        private String deviceModel;
        private String deviceManufacturer;
        private String osVersion;
        private int tu;
        private String format;
        private int platformId;
        private String placementId;
        private String slotId;
        private int seq;
        private String token;

        private Context context;

        /**
         * The context must be non-null; a failed package lookup is swallowed, leaving the version
         * code at 0 and the version name null, which is then sent as appv.
         */
        public Builder(Context context) {
            appPackageName = context.getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionCode = packageInfo.versionCode;
                appVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            deviceManufacturer = Build.MANUFACTURER;
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;

            this.context = context;
        }

        public Builder tu(int tu) {
            this.tu = tu;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder platformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * The value is stored as slotId, sent under the query key s, and used as the slot key for
         * InstallTracker.
         */
        public Builder s(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder seq(int seq) {
            this.seq = seq;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public AdTracker build() {
            return new AdTracker(this);
        }
    }
}

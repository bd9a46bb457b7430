package com.daltedex.ads.naga.internal;

import java.util.HashMap;

/**
 * Sends the events of an app download's install to the ad server, with the record's type.
 */
public final class EventTracker {

    /**
     * How the download was started: from an ad view, or from a web page.
     */
    public enum Type {
        NATIVE, WEB
    }

    public static final class Holder {
        public static final EventTracker INSTANCE = new EventTracker();
    }

    public void track(int type, HashMap<String, String> params, InstallRecord record) {
        params.put("record_type", record.type.name().toLowerCase());
        AdUtils.sendEvent(AdUtils.getEventPath(type), JsonUtils.toJson(params).toString());
    }
}

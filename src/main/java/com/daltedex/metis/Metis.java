package com.daltedex.metis;

import android.app.Activity;

import com.daltedex.ads.naga.internal.ActivityInitializer;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;

/**
 * The ad quality SDK: its records go to the app's usage stats, and the host tells it about the
 * app through mListener.
 */
public class Metis {
    private static final Metis INSTANCE = new Metis();

    /**
     * Set by the host before any record is made.
     */
    public static HostListener mListener;

    public interface HostListener {
        String getAppName();

        String getPackageName();

        String getVersionName();

        /**
         * Base URL of the Metis server, e.g. "http://host:port".
         */
        String getServerAddress();
    }

    public static Metis getInstance() {
        return INSTANCE;
    }

    /**
     * The resumed activity, or null.
     */
    public Activity getCurrentActivity() {
        return ActivityInitializer.current();
    }

    /**
     * Records values under the path type.
     */
    public void onStatisticRecord(String type, HashMap<String, Object> values) {
        StatRecorder.record(type, values);
    }
}

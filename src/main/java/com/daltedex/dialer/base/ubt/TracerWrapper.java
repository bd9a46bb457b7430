package com.daltedex.dialer.base.ubt;

import com.cloud.autotrack.tracer.Tracer;

public class TracerWrapper {

    /**
     * The tracer's id of this run of the app.
     */
    public static String getAppSession() {
        return Tracer.getInstance().getAppSession();
    }
}

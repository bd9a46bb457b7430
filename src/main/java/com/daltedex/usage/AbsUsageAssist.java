package com.daltedex.usage;

import android.content.Context;

/**
 * What the host app gives the usage recorder.
 */
public abstract class AbsUsageAssist {

    public abstract Context getContext();

    /**
     * Base URL of the stats server, e.g. "http://host:port".
     */
    public abstract String getServerAddress();
}

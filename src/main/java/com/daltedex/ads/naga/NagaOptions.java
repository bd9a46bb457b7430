package com.daltedex.ads.naga;

/**
 * What the host app tells the SDK in NagaAds.init.
 */
public abstract class NagaOptions {

    /**
     * Base URL of the ad server, such as "http://host:port". It is asked for on every request, so
     * a changed setting takes effect at once.
     */
    public abstract String getServerUrl();
}

package com.daltedex.ads.naga.internal;

/**
 * What the end card's page may ask for: its ad.
 */
public class JsBridgeHelper {
    public final AdRequestConfig session;

    private JsBridgeHelper(AdRequestConfig session) {
        this.session = session;
    }

    /**
     * The helper of the page at url, which it does not need.
     */
    public static JsBridgeHelper create(AdRequestConfig session, String url) {
        return new JsBridgeHelper(session);
    }
}

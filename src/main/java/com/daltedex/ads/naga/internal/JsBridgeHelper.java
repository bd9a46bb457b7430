package com.daltedex.ads.naga.internal;

/**
 * What the end card's page may ask for: its ad and the page it came from.
 */
public class JsBridgeHelper {
    public final AdRequestConfig session;
    public final String url;

    private JsBridgeHelper(AdRequestConfig session, String url) {
        this.session = session;
        this.url = url;
    }

    public static JsBridgeHelper create(AdRequestConfig session, String url) {
        return new JsBridgeHelper(session, url);
    }
}

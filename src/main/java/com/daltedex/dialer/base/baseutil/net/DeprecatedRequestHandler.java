/*
 * Sends a GET to the URL and, when hasBackup is set and the adapter returns proxy addresses, to
 * copies of the URL with the authority swapped for each address. Candidates are tried in order.
 * getRequest returns the first 200 body read as UTF-8, and getRequestCode returns the first status
 * obtained. Every exception is swallowed, and the next candidate is tried.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * The old GET over HttpURLConnection. With hasBackup, a failed request is tried again through each
 * of the adapter's WS2 proxy addresses (host[:port]) in turn.
 */
public class DeprecatedRequestHandler {

    public static String getRequest(String url, boolean hasBackup) {
        for (String candidate : candidates(url, hasBackup)) {
            try {
                HttpURLConnection connection = open(candidate);
                // A status other than 200 moves on to the next candidate without reading the body.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (BufferedSource in = Okio.buffer(Okio.source(connection.getInputStream()))) {
                        return in.readUtf8();
                    }
                }
            } catch (Exception ignore) {
            }
        }
        // Reached when every candidate threw or answered with something other than 200.
        return null;
    }

    /**
     * The HTTP status of the first address that answers, or -1 when none does.
     */
    public static int getRequestCode(String url, boolean hasBackup) {
        for (String candidate : candidates(url, hasBackup)) {
            try {
                // Any status counts as an answer. For example, a 404 from the first URL is
                // returned at once, and no proxy is tried.
                return open(candidate).getResponseCode();
            } catch (Exception ignore) {
            }
        }
        return -1;
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The 10 s connect and 20 s read timeouts apply to each candidate separately.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    private static List<String> candidates(String url, boolean hasBackup) {
        List<String> list = new ArrayList<>();
        list.add(url);
        // Without hasBackup no proxy list is fetched, and the list holds only the URL.
        ArrayList<String> proxies = hasBackup ? BaseUtil.getAdapter().getWS2ProxyAddress() : null;
        if (proxies != null) {
            try {
                String authority = new URL(url).getAuthority();
                for (String proxy : proxies) {
                    list.add(url.replaceFirst(java.util.regex.Pattern.quote(authority), proxy));
                }
            } catch (Exception ignore) {
            }
        }
        return list;
    }
}

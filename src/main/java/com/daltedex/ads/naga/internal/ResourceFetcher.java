/*
 * Downloads a URL's bytes over the shared OkHttp client, blocking the calling thread, and caches
 * them by URL only after a successful response; fetchText decodes the same bytes as UTF-8.
 */
package com.daltedex.ads.naga.internal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an ad's files, keeping each in the disk cache when there is one.
 */
public class ResourceFetcher {

    public byte[] fetch(String url) throws IOException {
        DiskCache cache = AdUtils.diskCache;
        try (Response response = ClientManager.getInstance().client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status throws, e.g. "HTTP 404", so nothing is cached.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            byte[] data = response.body().bytes();
            if (cache != null) cache.put(url, data);
            return data;
        }
    }

    public String fetchText(String url) throws IOException {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }
}

/*
 * Shared OkHttp client with 10-second connect and read timeouts, used by DownloadTask for each
 * request it makes.
 */
package com.daltedex.ads.naga.internal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClients {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .build();
}

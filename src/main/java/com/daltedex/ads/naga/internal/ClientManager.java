package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.NagaAds;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's connection to the ad server: one client whose requests say which SDK version and app
 * they come from, and the server's address from the options.
 */
public final class ClientManager {
    private static final ClientManager INSTANCE = new ClientManager();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public volatile OkHttpClient client = HttpClients.client;

    public static ClientManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        client = HttpClients.client.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-Naga-Sdk", NagaAds.getVersion())
                        .header("X-Naga-App", String.valueOf(SdkInitializer.params.get("pkg")))
                        .build()))
                .build();
    }

    /**
     * The ad server's URL of path.
     */
    public String url(String path) {
        return NagaAds.getOptions().getServerUrl() + path;
    }

    public String get(String url) throws IOException {
        return call(new Request.Builder().url(url).build());
    }

    public String post(String url, String json) throws IOException {
        return call(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    /**
     * Runs request on this thread; the body, or an IOException for any answer but 2xx.
     */
    private String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().string();
        }
    }
}

package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.NagaAds;

import java.io.IOException;

import okhttp3.Callback;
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

    /**
     * A GET on this thread; the body, or an IOException for any answer but 2xx.
     */
    public String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().string();
        }
    }

    /**
     * A POST of a JSON body, answered on OkHttp's threads; callback may be null.
     */
    public void post(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                response.close();
            }
        });
    }
}

package com.daltedex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stats server: takes the usage uploads (POST /usage/upload) and keeps each body
 * it got, so that a test can read them back, here or as a JSON array from GET /usage/upload.
 */
public final class StatsServer {
    private static final List<String> UPLOADS = new ArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/usage/upload", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                StubServer.replyJson(exchange, new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(uploads()));
                return;
            }
            String body = StubServer.readBody(exchange);
            synchronized (UPLOADS) {
                UPLOADS.add(body);
            }
            StubServer.replyJson(exchange, "{\"error_code\":0}");
        });
    }

    /**
     * The bodies received so far, oldest first.
     */
    public static List<String> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }
}

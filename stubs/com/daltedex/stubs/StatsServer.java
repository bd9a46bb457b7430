package com.daltedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the stats server: takes the usage uploads (POST /usage/upload) and keeps each body
 * it got, so that a test can read them back, here or as a JSON array from GET /usage/upload. It
 * also takes and keeps the ad beacons (/adx/cosstat: query, a space, body), the ad-screenshot
 * samples (/metis/sampling: body) and the device-id uploads (/auth/info: cookie, a space, body).
 */
public final class StatsServer {
    private static final Map<String, List<String>> CALLS = new HashMap<>();

    static void register(HttpServer server) {
        server.createContext("/usage/upload", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                StubServer.replyJson(exchange, new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(uploads()));
            } else {
                keep("usage", StubServer.readBody(exchange), exchange);
            }
        });
        server.createContext("/adx/cosstat", exchange -> keep("beacon", exchange.getRequestURI().getRawQuery() + " " + StubServer.readBody(exchange), exchange));
        server.createContext("/metis/sampling", exchange -> keep("sampling", StubServer.readBody(exchange), exchange));
        server.createContext("/auth/info", exchange -> keep("info", exchange.getRequestHeaders().getFirst("Cookie") + " " + StubServer.readBody(exchange), exchange));
    }

    private static void keep(String kind, String value, HttpExchange exchange) throws IOException {
        synchronized (CALLS) {
            CALLS.computeIfAbsent(kind, k -> new ArrayList<>()).add(value);
        }
        StubServer.replyJson(exchange, "{\"error_code\":0}");
    }

    /**
     * What was received under kind ("beacon", "sampling", "info"), oldest first.
     */
    public static List<String> calls(String kind) {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS.getOrDefault(kind, new ArrayList<>()));
        }
    }

    /**
     * The usage bodies received so far, oldest first.
     */
    public static List<String> uploads() {
        return calls("usage");
    }
}

package com.daltedex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the naga ad server. GET /naga/ads answers with count ads built from the request's
 * tu (reward videos with their texts, creatives, trackers and settings) in the format the SDK's
 * AdResponseParser reads. A placement can be set up per tu with configure(). It serves the
 * creative files (/naga/creative/video.mp4, icon.png, image.png, endcard.html: small generated
 * placeholders), and keeps the tracker GETs (/naga/track), error reports (/naga/error), events
 * (/naga/event) and reward checks (/naga/reward, verified when the ad was served here).
 */
public final class NagaAdServer {
    private static final Map<String, List<String>> CALLS = new HashMap<>();
    private static final Map<Integer, JsonObject> PLACEMENTS = new ConcurrentHashMap<>();
    private static final Set<String> SERVED = Collections.newSetFromMap(new ConcurrentHashMap<>());

    static void register(HttpServer server) {
        server.createContext("/naga/ads", NagaAdServer::ads);
        server.createContext("/naga/creative/", NagaAdServer::creative);
        server.createContext("/naga/track", exchange -> {
            keep("track", exchange.getRequestURI().getRawQuery());
            StubServer.reply(exchange, 204, "text/plain", new byte[0]);
        });
        server.createContext("/naga/error", exchange -> keepBody("error", exchange));
        server.createContext("/naga/event", exchange -> keepBody("event", exchange));
        server.createContext("/naga/reward", exchange -> {
            String body = StubServer.readBody(exchange);
            keep("reward", body);
            JsonObject check = new JsonParser().parse(body).getAsJsonObject();
            boolean verified = check.has("id") && SERVED.contains(check.get("id").getAsString());
            StubServer.replyJson(exchange, "{\"verified\":" + verified + "}");
        });
    }

    /**
     * Sets up how the server answers for tu. The keys "fill" (at most this many ads), "broken" (the
     * 1-based place of an ad answered without its id and detail) and "dnt" (the response's
     * do-not-track codes) are the placement's; any other key is merged into each ad, object into
     * object, a null removing the key.
     */
    public static void configure(int tu, String json) {
        PLACEMENTS.put(tu, new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * What was received under kind ("ads" queries, "track" queries, "error", "event" and
     * "reward" bodies), oldest first.
     */
    public static List<String> calls(String kind) {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS.getOrDefault(kind, Collections.emptyList()));
        }
    }

    private static void keep(String kind, String value) {
        synchronized (CALLS) {
            CALLS.computeIfAbsent(kind, k -> new ArrayList<>()).add(value);
        }
    }

    private static void keepBody(String kind, HttpExchange exchange) throws IOException {
        keep(kind, StubServer.readBody(exchange));
        StubServer.replyJson(exchange, "{\"error_code\":0}");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void ads(HttpExchange exchange) throws IOException {
        keep("ads", exchange.getRequestURI().getRawQuery());
        Map<String, String> query = query(exchange);
        int tu = Integer.parseInt(query.get("tu"));
        int count = Math.max(1, Integer.parseInt(query.getOrDefault("count", "1")));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/naga";
        JsonObject placement = PLACEMENTS.getOrDefault(tu, new JsonObject());
        if (placement.has("fill")) count = Math.min(count, placement.get("fill").getAsInt());
        int broken = placement.has("broken") ? placement.get("broken").getAsInt() : 0;

        JsonObject response = new JsonObject();
        if (placement.has("dnt")) {
            JsonObject ext = new JsonObject();
            ext.add("dnt", placement.get("dnt"));
            response.add("ext", ext);
        }
        JsonArray ads = new JsonArray();
        for (int i = 1; i <= count; i++) {
            String id = tu + "-" + i + "-" + query.get("req");
            JsonObject ad = i == broken ? new JsonObject() : ad(base, tu, i, id);
            if (i != broken) {
                for (Map.Entry<String, JsonElement> entry : placement.entrySet()) {
                    if (!entry.getKey().equals("fill") && !entry.getKey().equals("broken") && !entry.getKey().equals("dnt")) {
                        merge(ad, entry.getKey(), entry.getValue());
                    }
                }
                SERVED.add(id);
            }
            ads.add(ad);
        }
        response.add("ads", ads);
        StubServer.replyJson(exchange, response.toString());
    }

    private static void merge(JsonObject into, String key, JsonElement value) {
        if (value.isJsonNull()) {
            into.remove(key);
        } else if (value.isJsonObject() && into.has(key) && into.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                merge(into.getAsJsonObject(key), entry.getKey(), entry.getValue());
            }
        } else {
            into.add(key, value);
        }
    }

    private static JsonObject ad(String base, int tu, int position, String id) {
        String track = base + "/track?id=" + id + "&ev=";
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("source", "naga");
        ad.addProperty("price", 0.01 * position);
        ad.addProperty("ttl", 1800);
        ad.addProperty("format", 16);

        JsonObject creative = new JsonObject();
        creative.addProperty("click_url", base + "/landing?id=" + id);
        JsonObject video = new JsonObject();
        video.addProperty("url", base + "/creative/video.mp4");
        video.addProperty("duration", 15000);
        creative.add("video", video);
        ad.add("creative", creative);

        JsonObject display = new JsonObject();
        display.addProperty("template", 1);
        display.addProperty("auto_play", 2);
        ad.add("display", display);

        JsonObject settings = new JsonObject();
        settings.addProperty("native_clickable_area", 0);
        settings.addProperty("video_bar_appear_time", 3000);
        ad.add("settings", settings);

        JsonObject detail = new JsonObject();
        detail.addProperty("title", "Ad " + position + " of " + tu);
        detail.addProperty("description", "Placeholder ad " + id);
        detail.addProperty("icon_url", base + "/creative/icon.png");
        detail.addProperty("image_url", base + "/creative/image.png");
        detail.addProperty("call_to_action", "查看详情");
        detail.addProperty("rating", 4.5);
        detail.addProperty("rating_count", String.valueOf(1000 * position));
        detail.add("impression_trackers", strings(track + "imp"));
        detail.add("display_trackers", strings(track + "display"));
        detail.add("click_trackers", strings(track + "click&area=__CLICK_AREA__&type=___CLICKTYPE___"
                + "&w=__WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"));
        JsonObject skip = new JsonObject();
        skip.addProperty("offset", 5);
        detail.add("skip", skip);
        ad.add("detail", detail);

        JsonObject reward = new JsonObject();
        reward.addProperty("reward_name", "金币");
        reward.addProperty("reward_amount", 10);
        reward.addProperty("mode", 0);
        ad.add("reward", reward);
        return ad;
    }

    private static JsonArray strings(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static void creative(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/naga/creative/".length());
        switch (name) {
            case "video.mp4":
                // An MP4 file type box and nothing more: a placeholder that no player decodes
                StubServer.reply(exchange, 200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0});
                break;
            case "icon.png":
                StubServer.reply(exchange, 200, "image/png", png(0xFF2E7D32));
                break;
            case "image.png":
                StubServer.reply(exchange, 200, "image/png", png(0xFF1565C0));
                break;
            case "endcard.html":
                StubServer.reply(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><a href=\"/naga/landing\">查看详情</a></body></html>".getBytes(StandardCharsets.UTF_8));
                break;
            default:
                StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * A 16 x 16 PNG of one colour.
     */
    private static byte[] png(int argb) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            rows.write(0);
            for (int x = 0; x < 16; x++) {
                rows.write(argb >> 16);
                rows.write(argb >> 8);
                rows.write(argb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[1024];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(head);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}

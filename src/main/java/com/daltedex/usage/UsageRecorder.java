package com.daltedex.usage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps usage records with their type and path, and sends the kept ones to the stats server as
 * one POST on send(). Records that fail to send are kept for the next send.
 */
public class UsageRecorder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final List<JSONObject> sRecords = new ArrayList<>();
    private static AbsUsageAssist sAssist;

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static void record(String type, String path, Map<String, Object> values) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("path", path);
            record.put("values", new JSONObject(values));
            synchronized (sRecords) {
                sRecords.add(record);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends what is kept on a background thread. realtime only tells the server that the records
     * were sent at once rather than in a batch.
     */
    public static void send(final boolean realtime) {
        final List<JSONObject> batch;
        synchronized (sRecords) {
            if (sAssist == null || sRecords.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(sRecords);
            sRecords.clear();
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    JSONObject body = new JSONObject();
                    body.put("realtime", realtime);
                    body.put("records", new JSONArray(batch));
                    Request request = new Request.Builder()
                            .url(sAssist.getServerAddress() + "/usage/upload")
                            .post(RequestBody.create(JSON, body.toString()))
                            .build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        sent = response.isSuccessful();
                    }
                } catch (Exception ignore) {
                }
                if (!sent) {
                    synchronized (sRecords) {
                        sRecords.addAll(0, batch);
                    }
                }
            }
        });
    }
}

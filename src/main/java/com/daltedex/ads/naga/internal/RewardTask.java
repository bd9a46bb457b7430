package com.daltedex.ads.naga.internal;

import org.json.JSONObject;

/**
 * Asks the ad server (POST /naga/reward) whether the reward of a watched video holds, and reports
 * its answer. A failed check reports the reward as not verified.
 */
public class RewardTask implements Runnable {
    public final RewardTracker tracker;
    public final AdRequestConfig config;
    public final long clickTime;

    public RewardTask(RewardTracker tracker, AdRequestConfig config, long clickTime) {
        this.tracker = tracker;
        this.config = config;
        this.clickTime = clickTime;
    }

    @Override
    public void run() {
        boolean verified = false;
        try {
            JSONObject body = new JSONObject();
            body.put("request_id", config.requestId);
            body.put("tu", config.tu);
            body.put("id", config.adData.itemId);
            body.put("reward_name", tracker.rewardName);
            body.put("reward_amount", tracker.rewardAmount);
            body.put("click_time", clickTime);
            ClientManager manager = ClientManager.getInstance();
            okhttp3.Request request = new okhttp3.Request.Builder().url(manager.url("/naga/reward"))
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
            try (okhttp3.Response response = manager.client.newCall(request).execute()) {
                verified = response.isSuccessful() && new JSONObject(response.body().string()).optBoolean("verified");
            }
        } catch (Exception ignore) {
        }
        tracker.report(verified, tracker.rewardName, tracker.rewardAmount);
    }
}

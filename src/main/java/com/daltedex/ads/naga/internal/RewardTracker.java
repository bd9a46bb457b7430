package com.daltedex.ads.naga.internal;

import android.app.Activity;

/**
 * The reward of one shown reward video, reported to the caller's listener once, on the main
 * thread.
 */
public class RewardTracker {
    public final Activity activity;
    public final RewardStateWrapper stateWrapper;
    public int rewardAmount;
    public String rewardName;
    private boolean reported;

    public RewardTracker(Activity activity, RewardStateWrapper stateWrapper) {
        this.activity = activity;
        this.stateWrapper = stateWrapper;
    }

    public void report(final boolean verified, final String name, final int amount) {
        activity.runOnUiThread(() -> {
            if (reported) return;
            reported = true;
            if (stateWrapper != null && stateWrapper.listener != null) {
                stateWrapper.listener.onReward(verified, name, amount);
            }
        });
    }
}

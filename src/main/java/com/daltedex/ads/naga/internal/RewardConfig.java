package com.daltedex.ads.naga.internal;

/**
 * A reward the caller sets on the request.
 */
public class RewardConfig {
    public int rewardAmount;
    public String rewardName;
}

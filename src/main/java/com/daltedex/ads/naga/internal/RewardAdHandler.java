package com.daltedex.ads.naga.internal;

/**
 * The host of a reward video: hears of a failed video and of the reward, earned or not.
 */
public interface RewardAdHandler extends VideoAdHandler {
    void onVideoError();

    void onReward(boolean clicked);
}

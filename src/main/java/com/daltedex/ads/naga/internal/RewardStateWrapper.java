package com.daltedex.ads.naga.internal;

/**
 * The caller's side of a shown reward video: its listener.
 */
public class RewardStateWrapper {
    public final Listener listener;

    public RewardStateWrapper(Listener listener) {
        this.listener = listener;
    }

    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    public interface Listener extends InterstitialStateWrapper.Listener {
        void onVideoError();

        void onVideoComplete();

        /**
         * The reward, once: verified when it was earned.
         */
        void onReward(boolean verified, String rewardName, int rewardAmount);
    }
}

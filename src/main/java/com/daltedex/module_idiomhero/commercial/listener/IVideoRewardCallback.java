package com.daltedex.module_idiomhero.commercial.listener;

/**
 * What a RewardVideoAdHelper tells the screen that asked for the video.
 */
public interface IVideoRewardCallback {
    void onVideoComplete();

    /**
     * The video was closed; once per fetch.
     */
    void onVideoClosed();

    void onVideoFull();

    /**
     * No video came.
     */
    void onVideoFailed();
}

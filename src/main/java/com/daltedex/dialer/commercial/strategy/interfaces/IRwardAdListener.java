package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * Hears a shown reward video.
 */
public interface IRwardAdListener {
    void onAdShow();

    void onVideoError();

    /**
     * The video ended without earning its reward.
     */
    void onSkippedVideo();

    void onAdClose();

    void onVideoComplete();

    void onAdVideoBarClick();
}

package com.daltedex.metis.quality.model;

/**
 * The state of the request that brought an ad.
 */
public class AdRequestStateMessage {
    /**
     * "unified" when the host draws the ad from its material, "express" when the SDK draws it,
     * or the full-screen kind ("reward_video", "interstitial").
     */
    public String requestAdType;
}

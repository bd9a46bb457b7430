package com.daltedex.ads.naga.internal;

import android.os.Bundle;

/**
 * One ad as the server sent it (read by SingleAdParser).
 */
public class AdData {
    public String itemId;
    public String source;
    public double price;
    /**
     * On the elapsedRealtime clock.
     */
    public long expireTime;
    public int format;
    /**
     * 1-based place in the response.
     */
    public int position;
    public String rawJson;
    /**
     * What a click opens and the video: clickUrl, video, interactionType, downloadKey.
     */
    public AdDetail creative;
    /**
     * The texts, images, trackers and end card.
     */
    public AdDetail detail;
    /**
     * How it is shown: template, autoPlay.
     */
    public AdDetail display;
    /**
     * Present on a reward ad: rewardName, rewardAmount, orientation, mode.
     */
    public AdDetail rewardDetail;
    /**
     * Present on an interstitial: mode (0 full screen, above 0 a centred box).
     */
    public AdDetail interstitialDetail;
    public DoNotTrackConfig doNotTrack;
    /**
     * Whole-number settings such as native_clickable_area and video_bar_appear_time; 0 when
     * missing.
     */
    public Bundle settings = new Bundle();
}

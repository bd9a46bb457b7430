/*
 * Sends the life of one shown ad to the usage stats: each event method records one
 * AD_QUALITY_EVENT with the ad unit, the key from setAdKey, the request's ad type and the
 * milliseconds since onExpose. Call setAdKey and onExpose before the other events, or the key is 0
 * and the time is counted from 0. The ad's view is held weakly and only read by getCeratainAdFlag.
 */
package com.daltedex.metis.quality.domestic;

import android.os.SystemClock;
import android.view.View;

import com.daltedex.metis.Metis;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The quality record of one shown ad: each event of its life is an AD_QUALITY_EVENT with the ad
 * unit, the ad's key, the request type and the time since the ad was exposed.
 */
public class MetisAdRecord {
    private final int tu;
    private final AdRequestStateMessage requestMsg;
    private int adKey;
    /**
     * Starts empty, so getCeratainAdFlag is false until setAdView is called.
     */
    private WeakReference<View> adView = new WeakReference<>(null);
    /**
     * Stays 0 until onExpose, so events recorded before it report the time since boot.
     */
    private long exposeTime;

    public MetisAdRecord(int tu, AdRequestStateMessage requestMsg) {
        this.tu = tu;
        this.requestMsg = requestMsg;
    }

    public void setAdKey(int adKey) {
        this.adKey = adKey;
    }

    public void setAdView(View view) {
        adView = new WeakReference<>(view);
    }

    /**
     * The exposure is certain when the ad's view is shown.
     */
    public boolean getCeratainAdFlag() {
        View view = adView.get();
        // isShown is true only when the view and all its ancestors are visible and the view is
        // attached to a window.
        return view != null && view.isShown();
    }

    public void onExpose() {
        // Set before recording, so the expose event itself reports about 0.
        exposeTime = SystemClock.elapsedRealtime();
        record("expose");
    }

    public void onSDKExpose() {
        record("sdk_expose");
    }

    public void onClicked() {
        record("click");
    }

    public void onMetisAdClose() {
        record("close");
    }

    public void onMeitsAdSkipped() {
        record("skip");
    }

    public void onMeitsVideoAdComplete() {
        record("video_complete");
    }

    public void onMeitsAdError() {
        record("error");
    }

    public void onMeitsAdRewardVerify() {
        record("reward_verify");
    }

    public void onRenderSuccess() {
        record("render_success");
    }

    public void onRenderFail() {
        record("render_fail");
    }

    public void onDestory() {
        record("destroy");
    }

    private void record(String event) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("ad_event", event);
        values.put("ad_tu", tu);
        values.put("ad_key", adKey);
        // requestMsg is read on every record, so a null one passed to the constructor makes every
        // event throw.
        values.put("request_ad_type", requestMsg.requestAdType);
        // Elapsed realtime keeps counting in deep sleep and does not jump with clock changes;
        // exposed at 5000 ms and clicked at 7300 ms gives 2300.
        values.put("since_expose", SystemClock.elapsedRealtime() - exposeTime);
        Metis.getInstance().onStatisticRecord("AD_QUALITY_EVENT", values);
    }
}

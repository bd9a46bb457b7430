/*
 * Base ad container view that reports an ad's life cycle. The first attach sends display trackers
 * and queues loading of the ad's resources. trackImpression sends impression trackers once, and
 * the click methods send click trackers with the latest touch points and notify listeners. Each
 * detach reports a close unless the do-not-track codes forbid it. Each event time from
 * SystemClock.elapsedRealtime is put on adSession, so setData and setAdSession must be called
 * before attaching or tracking.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class AdBaseView extends FrameLayout implements AdViewContract {

    /**
     * When false, tracking, click handling and lifecycle reporting are all skipped; touch events
     * still reach the children.
     */
    public boolean enabled = true;
    public Context context;
    /**
     * Touch points of the latest gesture, replaced on each event this view records in
     * dispatchTouchEvent and consumed by the next sendTrackingUrls call.
     */
    public List<Integer> touchPoints;
    public AdData adData;
    public AdRequestConfig adSession;
    public AdEventListener adStateListener;
    public boolean attached;
    public boolean impressed;
    public boolean finished;

    public AdBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(AdData adData) throws AdException {
        this.adData = adData;
    }

    public void setAdSession(AdRequestConfig session) {
        this.adSession = session;
    }

    public void setAdStateListener(AdEventListener listener) {
        this.adStateListener = listener;
    }

    public void trackImpression() {
        // These guards make the impression fire at most once per view and never after
        // markFinished.
        if (impressed || finished || !enabled) return;

        impressed = true;

        adSession.putExtra("imp",String.valueOf(SystemClock.elapsedRealtime()));
        List<String> urls = adData.detail.impressionTrackers;
        if (urls != null && !urls.isEmpty()) new TrackingRequest(urls).forDisplay().send();
        if (adStateListener != null) adStateListener.onAdExposed();
    }

    public void trackClick(String adm) {
        if (!enabled) return;

        if (getParent() instanceof BaseSplashAdView) {
            ((BaseSplashAdView) getParent()).onAdClicked();
        }
        // Sends click type 1 with adm as the extra; unlike trackClickAt, this method itself does
        // not call AdUtils.handleClick.
        sendTrackingUrls(adData.detail.clickTrackers, 1, adm);

        if (adStateListener != null) adStateListener.onAdClicked();
    }

    public void trackClickAt(String adm, String clickUrl) {
        if (!enabled) return;

        if (getParent() instanceof BaseSplashAdView) {
            ((BaseSplashAdView) getParent()).onAdClicked();
        }
        // Sends click type 0, with the click URL as the extra instead of adm.
        sendTrackingUrls(adData.detail.clickTrackers, 0, clickUrl);
        if (adStateListener != null) adStateListener.onAdClicked();

        // Prefers an Activity context for handling the click and falls back to the view's own
        // context when none is found.
        Context hostContext = ViewUtils.findActivityContext(this);
        if (hostContext == null) hostContext = getContext();
        AdUtils.handleClick(adm, adSession, hostContext);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only on the first attach of an unfinished, enabled view; attached is never cleared
        // in this class, so re-attaches send nothing.
        if (!finished && !attached && enabled) {
            attached = true;
            adSession.putExtra("dop",String.valueOf(SystemClock.elapsedRealtime()));
            List<String> dop = adData.detail.displayTrackers;
            if (dop != null && !dop.isEmpty()) {
                new TrackingRequest(dop).forDisplay().send();
            }

            // The load state goes only to the callback of the main resource fetch; the same
            // fetcher is handed to that task and to every item task queued below.
            ResourceLoadState state = new ResourceLoadState();
            AdRequestConfig session = this.adSession;
            if (session != null) {
                AdData data = session.adData;
                if (data != null) {
                    AdDetail detail = data.detail;
                    // Fetch the ad's resources when they have not been loaded yet.
                    if (detail.resourceItems != null && TextUtils.isEmpty(detail.resourceContent)) {
                        ResourceFetcher fetcher = new ResourceFetcher();
                        String url = data.detail.resourceUrl;
                        ResourceLoadCallback callback = new ResourceLoadCallback(state, detail);
                        TaskExecutor.executor.execute(new ResourceFetchTask(fetcher, url, callback));
                        List<ResourceItem> items = detail.resourceItems;
                        if (items != null && !items.isEmpty()) {
                            for (ResourceItem item : items) {
                                if (item == null) {
                                    continue;
                                }
                                TaskExecutor.executor.execute(new ResourceItemTask(fetcher, item));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!enabled) return;
        adSession.putExtra("close", String.valueOf(SystemClock.elapsedRealtime()));
        DoNotTrackConfig config = adData.doNotTrack;
        // Do-not-track codes can suppress the close report: "13" always, "13-1" only after an
        // impression, "13-2" only before one. Example: codes [13-2] with impressed true still
        // reports.
        if (config != null && config.codes != null && config.codes.size() > 0) {
            List<String> list = config.codes;
            if (list.contains("13") ||
                    (list.contains("13-1") && impressed) ||
                    (list.contains("13-2") && !impressed)) return;
        }
        ErrorReporter.getInstance().report(101, ErrorCode.AD_CLOSE, adSession);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // These two video view types never record touch points here, so their clicks send trackers
        // without them.
        if (!enabled || this instanceof InterstitialPlainVideoView || this instanceof RewardVideoAdView)
            return super.dispatchTouchEvent(event);

        touchPoints = ViewUtils.collectTouchPoints(this, event);
        return super.dispatchTouchEvent(event);
    }

    public void markFinished() {
        this.finished = true;
    }

    @Override
    public View getView() {
        return this;
    }

    public void sendTrackingUrls(List<String> urls, int clickType, String adm) {
        if (urls == null || urls.isEmpty()) return;
        if (touchPoints != null) {
            new TrackingRequest(urls).setTouchPoints(this.touchPoints).setClickType(clickType).setExtra(adm).forClick().send();
            // Clearing the list after sending keeps one gesture's points from being attached to a
            // later click.
            touchPoints.clear();
        } else {
            new TrackingRequest(urls).setClickType(clickType).setExtra(adm).forClick().send();
        }
    }
}

/*
 * Ties one ad's download button to the app download that AppDownloadController holds for the ad.
 * The constructor gets the ad's DownloadRequest from that controller. bind adds a listener to the
 * request, handleClick passes the click to the controller, and release removes the listener again.
 * ButtonProgress is the default listener: it turns each download event into the button's text and
 * progress and keeps idle up to date.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/**
 * The download button of a download ad: a click starts, pauses or resumes the download of the
 * ad's app, installs it once downloaded and opens it once installed (AppDownloadController). The
 * button shows the progress, unless the view binds its own listener.
 */
public class DownloadController {
    public final Context context;
    public final AdRequestConfig adSession;
    public final AdData adData;
    /**
     * The ad's download; null for an ad without an app.
     */
    public final DownloadRequest request;
    public ProgressButton button;
    public DownloadListener listener;
    public boolean idle = true;
    public String packageName;

    public DownloadController(Context context, AdRequestConfig adSession, AdData adData) {
        this.context = context;
        this.adSession = adSession;
        this.adData = adData;
        // Whatever handle is stored under the source's key is cast to AppDownloadController; any
        // other type throws ClassCastException here.
        AppDownloadController downloads = (AppDownloadController) AdUtils.getAdHandle(AdUtils.getAdKey(adSession.source), context);
        request = downloads.request(adSession);
    }

    public void bind(ProgressButton button) {
        bind(button, null);
    }

    public void bind(ProgressButton button, DownloadListener listener) {
        this.button = button;
        // When the caller passes a listener, it replaces ButtonProgress, so the button is not
        // updated here.
        this.listener = listener != null ? listener : new ButtonProgress();
        // The call to action is set only on a button that has no text yet, so text set earlier is
        // kept.
        if (TextUtils.isEmpty(button.getText()) && adData.detail != null) button.setText(adData.detail.callToAction);
        // Without a request, the listener is stored but never added, so it is never called.
        if (request != null) request.listeners.add(this.listener);
    }

    public void handleClick(ProgressButton button) {
        // The request's controller acts on the request's state. The button argument is not read,
        // and an ad without a request ignores the click.
        if (request != null) request.controller.handle(request);
    }

    public void release() {
        // The listener must be removed before it is cleared, because remove has to get the same
        // object that bind added.
        if (request != null) request.listeners.remove(listener);
        listener = null;
    }

    /**
     * Shows the download on the bound button.
     */
    public class ButtonProgress implements DownloadListener {
        @Override
        public void onDownloadFailed(long receivedBytes, long totalBytes, String url) {
            // idle returns to true so the button looks unstarted. This reads adData.detail, which
            // must not be null.
            idle = true;
            button.setText(adData.detail.callToAction);
            button.resetProgress();
        }

        @Override
        public void onDownloadFinished(long totalBytes, String url) {
            idle = false;
            button.setText(R.string.__naga__creative_install_app);
            button.resetProgress();
        }

        @Override
        public void onDownloadPaused(long receivedBytes, long totalBytes, String url) {
            idle = false;
            // A pause shows the bytes so far with setVisualProgress, while an active download uses
            // setProgress.
            button.setVisualProgress(AdUtils.getPercent(receivedBytes, totalBytes));
            button.setText(R.string.__naga__creative_continue_download);
        }

        @Override
        public void onDownloadActive(long receivedBytes, long totalBytes, String url) {
            idle = false;
            button.setProgress(AdUtils.getPercent(receivedBytes, totalBytes));
        }

        @Override
        public void onInstalled(String url, String packageName) {
            idle = false;
            button.setText(R.string.__naga__creative_open_app);
            button.resetProgress();
        }
    }
}

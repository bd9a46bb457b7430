package com.daltedex.ads.naga.internal;

/**
 * Where an app prompt's fill goes: the loader's listener, and the tracker that keeps the ad.
 */
public class PromptFillCallback implements AppInstallTracker.Callback {
    public final AppInstallTracker.Listener loadListener;
    public final AppInstallTracker tracker;

    public PromptFillCallback(AppInstallTracker.Listener loadListener, AppInstallTracker tracker) {
        this.loadListener = loadListener;
        this.tracker = tracker;
    }
}

package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.AppNativeAd;
import com.daltedex.ads.naga.NagaAds;

import java.io.File;

/**
 * The app prompt of a downloaded app (promptApp); AppInstallTracker tells its listener of the
 * install.
 */
public class AppNativeAdImpl implements AppNativeAd {
    public final PromptApp promptApp;
    public AdListener adListener;

    public AppNativeAdImpl(PromptApp promptApp) {
        this.promptApp = promptApp;
    }

    @Override
    public String getAppName() {
        return promptApp.installRecord.extra.title;
    }

    @Override
    public void install() {
        AppInstallTracker.INSTANCE.pendingInstalls.add(promptApp);
        AdUtils.installApk(NagaAds.getContext(), new File(promptApp.apkPath));
    }

    @Override
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}

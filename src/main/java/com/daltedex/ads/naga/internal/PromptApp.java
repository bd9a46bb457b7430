package com.daltedex.ads.naga.internal;

import java.util.List;

/**
 * A downloaded app that an app prompt offers to install: its package, file, install record, the
 * trackers of its install and whether it opens once installed (above 0).
 */
public class PromptApp {
    public final String packageName;
    public final String apkPath;
    public final InstallRecord installRecord;
    public final List<String> trackUrls;
    public final int autoOpen;

    public PromptApp(String packageName, String apkPath, InstallRecord installRecord, List<String> trackUrls, int autoOpen) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installRecord = installRecord;
        this.trackUrls = trackUrls;
        this.autoOpen = autoOpen;
    }
}

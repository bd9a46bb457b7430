/*
 * On each package-added broadcast, passes the package name to AppInstallTracker as a succeeded
 * install.
 */
package com.daltedex.ads.naga.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the packages that are added and tells AppInstallTracker of each.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // The data URI has the form package:name, so its scheme-specific part is the package
            // name. The result claims success with no status and the package present.
            AppInstallTracker.INSTANCE.onApkInstalled(intent.getData().getSchemeSpecificPart(), new InstallResult(true, null, true), context);
        }
    }
}

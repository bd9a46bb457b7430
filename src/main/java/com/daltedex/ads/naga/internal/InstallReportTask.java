/*
 * Reports the outcome of an app install. It looks up the installed package's installer and APK
 * path, derives the APK signature, and compares the installed APK's MD5 with the downloaded file's
 * to tell whether this download is what got installed. The results go to EventTracker as event 5
 * with the ad's parameters. On success with tracking URLs, they also go to a TrackingRequest as
 * parameters.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class InstallReportTask implements Runnable {

    public final String packageName;
    public final String apkPath;
    public final InstallStatus installError;
    public final boolean succeeded;
    public final InstallMethod installType;
    public final InstallRecord adRecord;
    public final InstallSource source;
    public final boolean installed;
    public final List trackUrls;

    public InstallReportTask(String packageName, String apkPath, InstallStatus installError, boolean succeeded, InstallMethod installType, InstallRecord adRecord, InstallSource source, boolean installed, List trackUrls) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installError = installError;
        this.succeeded = succeeded;
        this.installType = installType;
        this.adRecord = adRecord;
        this.source = source;
        this.installed = installed;
        this.trackUrls = trackUrls;
    }

    @Override
    public void run() {
        Context context = NagaAds.getContext();

        // PackageManager failures, such as a package that is not installed, are swallowed and
        // leave null. The event map then carries null, and the tracking request leaves the value
        // out.
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception ignore) {
        }

        String sourceDir = null;
        try {
            sourceDir = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .sourceDir;
        } catch (Exception ignore) {
        }

        String signature = null;
        boolean fromNaga = false;
        // fromNaga stays false unless both paths are known and the installed APK's MD5 is non-null
        // and equal to the downloaded file's.
        if (sourceDir != null && apkPath != null) {
            byte[] data = FileUtils.readBytes(new File(sourceDir));
            signature = FileUtils.signature(data);
            String installApkMD5 = FileUtils.md5(data);
            String downloadApkMD5 = FileUtils.md5(FileUtils.readBytes(new File(apkPath)));
            if (installApkMD5 != null) {
                fromNaga = installApkMD5.equals(downloadApkMD5);
            }
        }

        ErrorCode errorInstall = null;
        // Only a user cancel maps to an error code; every other status sends no error fields.
        if (installError != null && installError == InstallStatus.ERROR_CANCELED_BY_UER) {
            errorInstall = ErrorCode.ERROR_INSTALL_CANCEL;
        }

        EventTracker tracker = EventTracker.Holder.INSTANCE;
        HashMap<String, String> map = AdUtils.buildParams(adRecord.extra);
        map.put("download_install_succeed", String.valueOf(succeeded));
        map.put("download_install_type", installType.name());
        map.put("download_install_signature", signature);
        map.put("download_install_installer", installer);
        map.put("download_install_installed", String.valueOf(installed));
        // Enum names are lowercased, so APP_PROMPT becomes app_prompt.
        map.put("install_source", source.name().toLowerCase());
        map.put("install_from_naga", String.valueOf(fromNaga));
        if (errorInstall != null) {
            map.put("download_install_error_code", String.valueOf(errorInstall.code));
            map.put("download_install_error_msg", errorInstall.message);
        }
        tracker.track(5, map, adRecord);

        // Each tracking parameter is added only when non-empty. The local source holds the
        // lowercased enum name and shadows the field.
        if (succeeded && trackUrls != null) {
            TrackingRequest req = new TrackingRequest(trackUrls);
            if (!TextUtils.isEmpty(signature)) {
                req.params.put(ReportKey.SIGNATURE, signature);
            }
            if (!TextUtils.isEmpty(installer)) {
                req.params.put(ReportKey.INSTALLER, installer);
            }
            if (!TextUtils.isEmpty(packageName)) {
                req.params.put(ReportKey.PKG_NAME, packageName);
            }
            String source = this.source.name().toLowerCase();
            if (!TextUtils.isEmpty(source)) {
                req.params.put(ReportKey.FROM, source);
            }
            req.send();
        }
    }
}

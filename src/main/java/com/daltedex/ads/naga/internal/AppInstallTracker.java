/*
 * Links prompted app installs to the native ads waiting on them, through a shared INSTANCE.
 * FilledTask hands a loaded ad to its load listener and registers it weakly in its callback's
 * tracker. When an APK is installed, onApkInstalled notifies the matching ads, uploads the package
 * name in the background on success, and reports the install for the first pending PromptApp with
 * that package. Weak references let ads be garbage collected without unregistering, and both walks
 * over the list prune cleared entries.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.support.v4.util.ArraySet;

import com.daltedex.ads.naga.AppNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AppInstallTracker {

    public static final AppInstallTracker INSTANCE = new AppInstallTracker();

    public Set<PromptApp> pendingInstalls = new ArraySet<>();
    public List<WeakReference<? extends AppNativeAdImpl>> listeners = new ArrayList<>();

    public void onApkInstalled(final String pkg, InstallResult result, Context context) {
        if (result.succeeded) {
            ThreadPools.BACKGROUND.execute(new Runnable() {
                @Override
                public void run() {
                    AppListUploader.INSTANCE.upload(Collections.singletonList(pkg));
                }
            });
        }

        // The index only advances when nothing is removed, because a removal shifts the next
        // element into slot i. An ad is notified and dropped only when the install succeeded for
        // its prompt package, so failed installs leave it registered.
        for (int i = 0; i < listeners.size(); ) {
            WeakReference<? extends AppNativeAdImpl> listenerReference = listeners.get(i);
            AppNativeAdImpl listener = listenerReference.get();
            if (listener == null) {
                listeners.remove(i);
            } else if (result.succeeded && pkg.equals(listener.promptApp.packageName)) {
                if (listener.adListener != null) {
                    listener.adListener.onAppInstalled();
                }
                listeners.remove(i);
            } else {
                ++i;
            }
        }

        // Only the first pending install with this package is handled. Its report carries the
        // success flag, status and installed flag from the result.
        for (PromptApp install : pendingInstalls) {
            if (!pkg.equals(install.packageName)) {
                continue;
            }

            AdUtils.reportInstall(result.succeeded,
                    InstallMethod.fromAgent(install.installRecord.installerAgent),
                    result.status,
                    install.installRecord,
                    install.apkPath,
                    InstallSource.APP_PROMPT,
                    result.installed,
                    pkg,
                    install.trackUrls);
            if (result.succeeded) {
                HashMap<String, String> map = AdUtils.buildEventParams(install.installRecord.extra, "installed");
                map.put("pkg_name", install.packageName);
                AdUtils.reportEvent(map);
                // A positive autoOpen launches the app right after a successful install and
                // records the open as coming from app_prompt.
                if (install.autoOpen > 0) {
                    AdUtils.launchApp(context, install.packageName);
                    AdUtils.trackAppOpen(install.installRecord, "app_prompt", install.packageName);
                }
            }

            // The loop breaks right after the removal, so iteration never continues over the
            // changed set.
            pendingInstalls.remove(install);
            break;
        }
    }

    public static final class FilledTask implements Runnable {

        public final Callback listener;
        public final PromptApp install;

        public FilledTask(Callback listener, PromptApp install) {
            this.listener = listener;
            this.install = install;
        }

        @Override
        public void run() {
            if (listener != null) {
                // The Callback must be a PromptFillCallback, or this cast throws. Its loadListener
                // is cast to AppNativeAdLoader.LoadListener in the same way.
                PromptFillCallback callback = (PromptFillCallback) listener;
                // A null install means nothing filled: the listener receives null, and no event is
                // sent and nothing is registered.
                if (install == null) {
                    ((AppNativeAdLoader.LoadListener) callback.loadListener).onLoaded(null);
                } else {
                    HashMap<String, String> map = AdUtils.buildEventParams(install.installRecord.extra, "filled");
                    map.put("pkg_name", install.packageName);
                    AdUtils.reportEvent(map);
                    AppNativeAdImpl ad = new AppNativeAdImpl(install);
                    AppInstallTracker tracker = callback.tracker;
                    // Cleared references are pruned before adding, so the list does not fill with
                    // dead entries between installs.
                    for (int i = 0; i < tracker.listeners.size(); ) {
                        if (tracker.listeners.get(i).get() == null) {
                            tracker.listeners.remove(i);
                        } else {
                            ++i;
                        }
                    }
                    tracker.listeners.add(new WeakReference(ad));
                    ((AppNativeAdLoader.LoadListener) callback.loadListener).onLoaded(ad);
                }
            }
        }
    }

    public interface Listener {
    }

    public interface Callback {
    }
}

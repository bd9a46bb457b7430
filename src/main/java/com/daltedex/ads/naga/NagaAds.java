/*
 * Static entry point of the ad SDK. init stores the context and options, and on its first run it
 * sets up a size-bounded disk cache in the app cache directory and then starts the client manager
 * and the activity, network and SDK initializers in that order. createAdLoader builds a loader for
 * a given context. All state lives in public static fields, so getOptions and getContext return
 * whatever the latest init call stored.
 */
package com.daltedex.ads.naga;

import android.content.Context;

import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.SdkInitializer;
import com.daltedex.ads.naga.internal.ClientManager;
import com.daltedex.ads.naga.internal.AdLoaderImpl;
import com.daltedex.ads.naga.internal.NetworkInitializer;
import com.daltedex.ads.naga.internal.DiskCache;
import com.daltedex.ads.naga.internal.ActivityInitializer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NagaAds {
    public static NagaOptions options;
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    @Deprecated
    public static Context context;

    public static NagaAdLoader createAdLoader(Context context) {
        return new AdLoaderImpl(context);
    }

    @Deprecated
    public static Context getContext() {
        return context;
    }

    public static NagaOptions getOptions() {
        return options;
    }

    public static void init(Context context, NagaOptions options) {
        AdUtils.requireNonNull(context);
        AdUtils.requireNonNull(options);
        NagaAds.context = context;
        NagaAds.options = options;
        // context and options are overwritten on every call, but the setup below runs only while
        // initialized is still false.
        if (!initialized.get()) {
            initialized.set(true);
            if (AdUtils.diskCache == null) {
                try {
                    File file = new File(context.getCacheDir(), "com.daltedex.ads.naga");
                    // A tenth of the free space, kept between 30 MB and 100 MB
                    long max = Math.max(Math.min(AdUtils.getAvailableBytes(file.getParent()) / 10L, 104857600L), 31457280L);
                    // For example, 500 MB free gives a 50 MB cache, 2 GB free is capped at 100 MB,
                    // and 100 MB free is raised to 30 MB.
                    AdUtils.diskCache = new DiskCache(file, max);
                } catch (IOException e) {
                    // Without a disk cache the SDK goes on
                } finally {
                    // Because this runs in finally, AdUtils is initialised even when building the
                    // cache throws. It is skipped entirely when a disk cache already exists.
                    AdUtils.init(context);
                }
            }
            ClientManager.getInstance().start();
            ActivityInitializer.init(context);
            NetworkInitializer.init(context);
            SdkInitializer.init(context);
        }
    }

    public static String getVersion() {
        return "0.11.1";
    }
}

package com.daltedex.dialer.commercial.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Watches for the install of the apps that exposed ads lead to: once an ad of a slot was
 * clicked, the install of one of the slot's packages is that ad's conversion.
 */
public class InstallTracker {
    private static final InstallTracker INSTANCE = new InstallTracker();

    private final Map<String, Set<String>> pkgs = new HashMap<>();
    private final Set<String> detecting = new HashSet<>();

    public static InstallTracker ins() {
        return INSTANCE;
    }

    /**
     * Adds the package of an ad exposed in slotId; a null package is left out.
     */
    public synchronized void addPkgs(String slotId, String pkg) {
        if (pkg == null) {
            return;
        }
        if (!pkgs.containsKey(slotId)) {
            pkgs.put(slotId, new HashSet<String>());
        }
        pkgs.get(slotId).add(pkg);
    }

    /**
     * After a click in slotId: the first install of one of its packages calls
     * tracker.onAdConverted once. A slot without packages, or one already watched, is left alone.
     */
    public synchronized void addToDetect(Context context, final String slotId, final AdTracker tracker) {
        if (!pkgs.containsKey(slotId) || detecting.contains(slotId)) {
            return;
        }
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                synchronized (InstallTracker.this) {
                    Set<String> slotPkgs = pkgs.get(slotId);
                    if (slotPkgs == null || !slotPkgs.contains(pkg)) {
                        return;
                    }
                    pkgs.remove(slotId);
                    detecting.remove(slotId);
                }
                app.unregisterReceiver(this);
                tracker.onAdConverted();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        app.registerReceiver(receiver, filter);
        detecting.add(slotId);
    }
}

/*
 * Keeps networkType as "none", "wifi" or "mobile", and "unknown" before init. init computes it
 * once, then registers a receiver that recomputes it on every connectivity broadcast.
 */
package com.daltedex.ads.naga.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the network, whose type goes with every ad request.
 */
public final class NetworkInitializer {
    /**
     * volatile, so threads that read it see the receiver's latest write.
     */
    public static volatile String networkType = "unknown";

    public static void init(Context context) {
        // The application context ties the receiver to the app rather than to the caller's
        // activity.
        final Context app = context.getApplicationContext();
        update(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update(app);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, or a network that is not connected all count as "none".
        if (info == null || !info.isConnected()) {
            networkType = "none";
        } else {
            // Any connected network other than Wi-Fi, Ethernet included, counts as "mobile".
            networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }
}

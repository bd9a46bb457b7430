/*
 * Polls a ViewTracker on the main thread from construction, every 500 ms, until the view is
 * visible. At that point it stores the elapsed realtime under "endcard_imp" on the session and
 * stops; destroy stops it early.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.os.SystemClock;

/**
 * Watches a view twice a second until it shows, then stamps "endcard_imp" on the session, once.
 */
public class ImpressionTracker implements Runnable {
    public final ViewTracker tracker;
    public final AdRequestConfig session;
    private boolean destroyed;

    public ImpressionTracker(Context context, ViewTracker tracker, AdRequestConfig session) {
        this.tracker = tracker;
        this.session = session;
        // Posting from the constructor starts the polling with no separate start call.
        MainThreadDispatcher.post(this);
    }

    @Override
    public void run() {
        // Stops a run that was already executing or queued when destroy was called.
        if (destroyed) return;
        if (tracker.isVisible()) {
            // elapsedRealtime counts milliseconds since boot, not wall-clock time.
            if (session != null) session.putExtra("endcard_imp", String.valueOf(SystemClock.elapsedRealtime()));
            destroy();
        } else {
            MainThreadDispatcher.postDelayed(this, 500);
        }
    }

    public void destroy() {
        destroyed = true;
        MainThreadDispatcher.cancel(this);
    }
}

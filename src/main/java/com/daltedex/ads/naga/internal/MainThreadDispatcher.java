/*
 * Queues runnables on one Handler bound to the main looper, to run them now or after a delay, or
 * to drop pending ones.
 */
package com.daltedex.ads.naga.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThreadDispatcher {
    /**
     * Built once at class load; getMainLooper works from any thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }

    public static void cancel(Runnable runnable) {
        // Removes only the pending posts of this same Runnable instance; a run already in progress
        // is not stopped.
        HANDLER.removeCallbacks(runnable);
    }
}

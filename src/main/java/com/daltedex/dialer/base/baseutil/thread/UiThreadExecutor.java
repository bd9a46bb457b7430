package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

public class UiThreadExecutor {
    /**
     * Runs the runnable on the UI thread: at once when called there, else posted.
     */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Runs the runnable on the UI thread after delayMs.
     */
    public static void execute(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}

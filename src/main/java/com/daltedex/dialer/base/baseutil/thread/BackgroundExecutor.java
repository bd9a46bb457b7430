package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's threads: a Runnable by thread type, and the RxJava schedulers its streams run on.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO,
        NETWORK
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable, ThreadType type) {
        (type == ThreadType.IO ? IO : NETWORK).execute(runnable);
    }

    /** The UI thread. */
    public static Scheduler postui() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler network() {
        return Schedulers.io();
    }

    /** Timers whose ticks do background work. */
    public static Scheduler intervalBg() {
        return Schedulers.computation();
    }

    /** Timers whose ticks touch the UI. */
    public static Scheduler intervalFg() {
        return AndroidSchedulers.mainThread();
    }
}

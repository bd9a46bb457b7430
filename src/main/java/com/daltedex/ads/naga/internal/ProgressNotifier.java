package com.daltedex.ads.naga.internal;

/**
 * Tells a download's listener, on the main thread, how many bytes it has.
 */
public class ProgressNotifier implements Runnable {
    public final DownloadTask task;
    public final long total;
    public final long done;

    public ProgressNotifier(DownloadTask task, long total, long done) {
        this.task = task;
        this.total = total;
        this.done = done;
    }

    @Override
    public void run() {
        if (!task.canceled && task.listener != null) task.listener.onProgress(total, done);
    }
}

package com.daltedex.ads.naga.internal;

/**
 * Tells a download's listener, on the main thread, why and where it stopped.
 */
public class ErrorNotifier implements Runnable {
    public final DownloadTask task;
    public final Exception error;
    public final long total;
    public final long done;

    public ErrorNotifier(DownloadTask task, Exception error, long total, long done) {
        this.task = task;
        this.error = error;
        this.total = total;
        this.done = done;
    }

    @Override
    public void run() {
        if (!task.canceled && task.listener != null) task.listener.onError(error, total, done);
    }
}

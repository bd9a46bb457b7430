package com.daltedex.ads.naga.internal;

/**
 * Tells a download's listener, on the main thread, that the file is complete.
 */
public class CompleteNotifier implements Runnable {
    public final DownloadTask task;
    public final long total;

    public CompleteNotifier(DownloadTask task, long total) {
        this.task = task;
        this.total = total;
    }

    @Override
    public void run() {
        if (!task.canceled && task.listener != null) task.listener.onComplete(total);
    }
}

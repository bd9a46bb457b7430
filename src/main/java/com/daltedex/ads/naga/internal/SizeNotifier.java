package com.daltedex.ads.naga.internal;

/**
 * Tells a download's listener, on the main thread, the file's size and where the download starts.
 */
public class SizeNotifier implements Runnable {
    public final DownloadTask task;
    public final long total;
    public final long start;

    public SizeNotifier(DownloadTask task, long total, long start) {
        this.task = task;
        this.total = total;
        this.start = start;
    }

    @Override
    public void run() {
        if (!task.canceled && task.listener != null) task.listener.onSize(total, start);
    }
}

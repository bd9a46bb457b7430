/*
 * Holds the state of one ad app's download and passes the download task's callbacks on. onSize and
 * onProgress record byte counts and tell every listener the download is active. onComplete marks
 * the request finished and hands it to the controller. onError clears the task and reports failure
 * with the bytes on disk.
 */
package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The download of one ad's app into file, and the listeners that hear of it (on the main thread).
 * task runs while it downloads; finished is set once the file is complete and checked.
 */
public class DownloadRequest implements DownloadTask.DownloadListener {
    public final AppDownloadController controller;
    public final AdRequestConfig session;
    public final AdDetail detail;
    public final String url;
    public final File file;
    public InstallRecord installRecord;
    public final List<AppDownloadListener> listeners = new ArrayList<>();
    public DownloadTask task;
    public boolean finished;
    public long received;
    public long total;

    public DownloadRequest(AppDownloadController controller, AdRequestConfig session, File file) {
        this.controller = controller;
        this.session = session;
        this.detail = session.adData.detail;
        this.url = detail.downloadUrl;
        this.file = file;
        // Each request gets a fresh random id for its install record, typed NATIVE.
        this.installRecord = InstallRecord.create(session, UUID.randomUUID().toString(), EventTracker.Type.NATIVE);
    }

    public List<AppDownloadListener> listeners() {
        // Callbacks loop over this copy, so a listener may add or remove listeners while being
        // called without a ConcurrentModificationException.
        return new ArrayList<>(listeners);
    }

    @Override
    public void onSize(long total, long start) {
        // The start offset is reported as bytes done, so a resumed download shows its earlier
        // progress before any new bytes arrive.
        onProgress(total, start);
    }

    @Override
    public void onProgress(long total, long done) {
        this.total = total;
        received = done;
        for (AppDownloadListener listener : listeners()) listener.onDownloadActive(received, total, url);
    }

    @Override
    public void onComplete(long total) {
        task = null;
        finished = true;
        received = total;
        // Listeners are not told here; the controller gets the finished request instead.
        controller.onDownloaded(this);
    }

    @Override
    public void onError(Exception error, long total, long done) {
        task = null;
        // The count is taken from the partial file on disk, not from the task, and is 0 when the
        // file is gone.
        received = FileUtils.getLength(file);
        for (AppDownloadListener listener : listeners()) listener.onDownloadFailed(received, total, url);
    }
}

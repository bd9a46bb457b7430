package com.daltedex.ads.naga.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.ads.naga.AppDownloadListener;

import org.json.JSONArray;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads of one ad source, one per download key (the ad's download URL when it has
 * none). A finished download is kept in the APK database and handed to the installer.
 */
public class AppDownloadController {
    public final Context context;
    public final Map<String, DownloadRequest> requests = new ConcurrentHashMap<>();

    public AppDownloadController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The download of the session's ad, made on first use; null for an ad without an app.
     */
    public synchronized DownloadRequest request(AdRequestConfig session) {
        AdData ad = session.adData;
        if (ad == null || ad.detail == null || TextUtils.isEmpty(ad.detail.downloadUrl)) return null;
        String key = TextUtils.isEmpty(ad.creative.downloadKey) ? ad.detail.downloadUrl : ad.creative.downloadKey;
        DownloadRequest request = requests.get(key);
        if (request == null) {
            File file = new File(new File(context.getFilesDir(), "naga_apk"), FileUtils.md5(key.getBytes()) + ".apk");
            request = new DownloadRequest(this, session, file);
            requests.put(key, request);
        }
        return request;
    }

    /**
     * Starts (or resumes) the download of the key, unless it runs, and tells listener of it.
     */
    public void startDownload(String downloadKey, String requestId, AppDownloadListener listener) {
        DownloadRequest request = requests.get(downloadKey);
        if (request == null) return;
        if (listener != null && !request.listeners.contains(listener)) request.listeners.add(listener);
        if (request.task == null) handle(request);
    }

    /**
     * One step of a download: opens the installed app, installs the finished file, pauses the
     * running download, or starts it from where the file ends.
     */
    public void handle(DownloadRequest request) {
        String packageName = request.detail.packageName;
        if (AdUtils.isInstalled(context, packageName)) {
            for (AppDownloadListener listener : request.listeners()) listener.onInstalled(request.url, packageName);
            AdUtils.launchApp(context, packageName);
        } else if (request.finished && request.file.exists()) {
            AdUtils.installApk(context, request.file);
        } else if (request.task != null) {
            request.task.canceled = true;
            request.task = null;
            for (AppDownloadListener listener : request.listeners()) {
                listener.onDownloadPaused(request.received, request.total, request.url);
            }
        } else {
            request.file.getParentFile().mkdirs();
            request.task = new DownloadTask(request.url, request.file, request.detail.downloadMd5);
            request.task.listener = request;
            TaskExecutor.executor.execute(request.task);
        }
    }

    /**
     * Keeps the finished download's entry (its install record in a Parcel), tells the listeners
     * and hands the file to the installer.
     */
    public void onDownloaded(DownloadRequest request) {
        Parcel parcel = Parcel.obtain();
        request.installRecord.writeToParcel(parcel, 0);
        ContentValues row = new ContentValues();
        row.put("pkg_name", request.detail.packageName);
        row.put("file_name", request.file.getPath());
        row.put("app_name", request.detail.title);
        row.put("create_time", System.currentTimeMillis());
        row.put("open_app", request.detail.autoOpen);
        row.put("url", request.url);
        row.put("succeed_tracking", new JSONArray(request.detail.installTrackers).toString());
        row.put("reqid", request.session.requestId);
        row.put("aid", request.session.adData.itemId);
        row.put("report_info", Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        parcel.recycle();
        SQLiteDatabase db = new ApkEntryDbHelper(context).getWritableDatabase();
        db.insertWithOnConflict("apk_entry", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        for (AppDownloadListener listener : request.listeners()) listener.onDownloadFinished(request.total, request.url);
        AdUtils.installApk(context, request.file);
    }
}

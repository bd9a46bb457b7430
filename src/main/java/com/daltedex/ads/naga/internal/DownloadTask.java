/*
 * Downloads one URL into a file, resuming from the file's current length by requesting the
 * remaining byte range. It falls back to a full download when the server cannot resume. Bytes are
 * appended in reads of up to 4096 bytes until end of stream or cancellation. Progress posts are
 * throttled, and an optional MD5 check runs before completion. Results go out as SizeNotifier,
 * ProgressNotifier, CompleteNotifier or ErrorNotifier runnables posted to MainThreadDispatcher,
 * and none is posted once canceled is set.
 */
package com.daltedex.ads.naga.internal;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadTask implements Runnable {

    public interface DownloadListener {
        void onSize(long total, long start);

        void onProgress(long total, long done);

        void onComplete(long total);

        void onError(Exception error, long total, long done);
    }

    public String url;
    public File file;
    /**
     * Volatile, so a cancel from another thread is seen by the read loop. A canceled run keeps its
     * partial file, and a later run resumes from it.
     */
    public volatile boolean canceled = false;
    /**
     * Null or empty skips the checksum; otherwise it is compared case-insensitively with the
     * downloaded file's MD5.
     */
    public String expectedMd5;
    public DownloadListener listener;

    public DownloadTask(String url, File file, String expectedMd5) {
        this.url = url;
        this.file = file;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public void run() {
        Call call;
        long start = FileUtils.getLength(file);
        BufferedSource source = null;
        BufferedSink sink = null;
        Request.Builder request = new Request.Builder()
                .url(url)
                .get();
        if (start != 0L) {
            request.header("Range", String.format(Locale.US, "bytes=%d-", start));
        }
        call = HttpClients.client.newCall(request.build());
        long totalSize = -1L;
        try {
            // 获取okhttp response对象
            Response response = call.execute();
            // On a resume, only a 206 reply gives the total, taken from the text after the last
            // slash of Content-Range. For a resume at 1000 bytes, "bytes 1000-4999/5000" yields
            // 5000, while a non-numeric total leaves -1.
            if (start != 0L && response.code() == HttpURLConnection.HTTP_PARTIAL) {
                String rangeHeader = response.header("Content-Range");
                if (rangeHeader != null) {
                    try {
                        int slash = rangeHeader.lastIndexOf('/');
                        if (slash != -1) {
                            totalSize = Long.parseLong(rangeHeader.substring(slash + 1));
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
            }

            if (totalSize == -1L) {
                // 无法续传时去掉Range从头重新下载
                if (start != 0L) {
                    // Reached when a resume was requested but no usable total came back. The
                    // partial file is deleted and start is reset to 0, so the appending sink
                    // writes into an empty file.
                    call.cancel();
                    request.removeHeader("Range");
                    Response retry = HttpClients.client.newCall(request.build()).execute();
                    FileUtils.delete(file);
                    response = retry;
                    start = 0L;
                }
                // An error page is not the file.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                // For a full download the total is the body's Content-Length, which is -1 when the
                // server does not send it.
                totalSize = response.body().contentLength();
            }
            // Without a known total, progress cannot be measured, so the task posts an error with
            // zero counts and stops.
            if (totalSize == -1L) {
                RuntimeException exception = new RuntimeException("无法获取文件大小");
                ErrorNotifier notifier = new ErrorNotifier(this, exception, 0L, 0L);
                if (!canceled) {
                    MainThreadDispatcher.post(notifier);
                }
                response.close();
                return;
            }
            SizeNotifier sizeNotifier = new SizeNotifier(this, totalSize, start);
            if (!canceled) {
                MainThreadDispatcher.post(sizeNotifier);
            }

            // 获取okio source对象
            ResponseBody body = response.body();
            source = body.source();

            sink = Okio.buffer(Okio.appendingSink(file));

            long downloadSize = -1;
            long time = SystemClock.elapsedRealtime();
            while (!canceled) {
                long lastSize = source.read(sink.buffer(), 4096L);
                if (lastSize == -1) {
                    break;
                }
                sink.emit();
                start = start + lastSize;
                long currentProgress = AdUtils.getPercent(start, totalSize);
                long now = SystemClock.elapsedRealtime();
                // Progress is posted only when the value from AdUtils.getPercent has passed the
                // last posted value and more than 800 ms have elapsed. downloadSize starts at -1,
                // so the first read after 800 ms qualifies.
                if (currentProgress > downloadSize && (now - time) > 800L) {
                    ProgressNotifier progressNotifier = new ProgressNotifier(this, totalSize, start);
                    if (!canceled) {
                        MainThreadDispatcher.post(progressNotifier);
                    }
                    time = SystemClock.elapsedRealtime();
                    downloadSize = currentProgress;
                }
                sink.flush();
            }

            // Skipped when canceled, so a stopped download is neither checked nor completed. A
            // mismatch deletes the file, so the next run starts from zero.
            if (!canceled && !TextUtils.isEmpty(expectedMd5)) {
                sink.flush();
                String actualMd5 = FileUtils.md5(FileUtils.readBytes(file));
                if (!expectedMd5.equalsIgnoreCase(actualMd5)) {
                    FileUtils.delete(file);
                    ErrorNotifier md5Notifier = new ErrorNotifier(this, new IOException("文件校验失败"), totalSize, start);
                    if (!canceled) {
                        MainThreadDispatcher.post(md5Notifier);
                    }
                    return;
                }
            }

            CompleteNotifier completeNotifier = new CompleteNotifier(this, totalSize);
            if (!canceled) {
                MainThreadDispatcher.post(completeNotifier);
            }
        } catch (IOException e) {
            // On an I/O failure the byte count reached so far is posted as progress before the
            // error.
            ProgressNotifier progressNotifier = new ProgressNotifier(this, totalSize, start);
            if (!canceled) {
                MainThreadDispatcher.post(progressNotifier);
            }
            ErrorNotifier errorNotifier = new ErrorNotifier(this, e, totalSize, start);
            if (!canceled) {
                MainThreadDispatcher.post(errorNotifier);
            }
        } finally {
            try {
                if (sink != null) {
                    sink.flush();
                    sink.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (IOException ignore) {
            }
        }
    }
}

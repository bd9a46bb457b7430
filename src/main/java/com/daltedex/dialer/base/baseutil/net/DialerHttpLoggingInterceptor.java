/*
 * An OkHttp interceptor that passes requests through untouched at NONE, the default. At BODY it
 * logs the method and URL and the request body, then the reply's status and URL and its full body.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its reply, with their bodies, through TLog at level BODY.
 */
public class DialerHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "http";

    public enum Level {
        NONE,
        BODY
    }

    /**
     * volatile, so a level set on one thread is seen by requests running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        TLog.i(TAG, "--> " + request.method() + " " + request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a separate buffer, and that copy is what gets logged.
            request.body().writeTo(buffer);
            TLog.i(TAG, buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        // Logs the URL of the request that produced the reply, which can differ from the original
        // after redirects.
        TLog.i(TAG, "<-- " + response.code() + " " + response.request().url());
        if (response.body() != null) {
            // peekBody copies the body, so the response returned still has its body unread for the
            // caller.
            TLog.i(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}

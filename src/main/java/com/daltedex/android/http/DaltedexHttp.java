package com.daltedex.android.http;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The in-house HTTP helper, RxJava 2 over the app's OkHttp client: GETs a URL of the game server,
 * reads its envelope {"result_code", "result"} and hands the result, parsed as the given type, to
 * the callback on the main thread. A failed request, or a code other than 2000, reaches onError.
 */
public final class DaltedexHttp {
    private static final int CODE_SUCCESS = 2000;
    private static final Scheduler MAIN = Schedulers.from(UiThreadExecutor::execute);

    public static <T> Disposable get(String url, Type type, SimpleCallBack<T> callBack) {
        return Maybe.fromCallable(() -> DaltedexHttp.<T>request(url, type))
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe(callBack::onSuccess,
                        e -> callBack.onError(e instanceof CooHttpException ? (CooHttpException) e
                                : new CooHttpException(CooHttpException.CODE_UNKNOWN, String.valueOf(e))),
                        () -> callBack.onSuccess(null));
    }

    /**
     * Stops a request's callback; null or an ended request is left alone.
     */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private static <T> T request(String url, Type type) throws CooHttpException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = NetHandler.getOkHttpClient().newCall(request).execute()) {
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            int code = body.get("result_code").getAsInt();
            if (code != CODE_SUCCESS) {
                throw new CooHttpException(code, "result_code " + code);
            }
            return new Gson().fromJson(body.get("result"), type);
        } catch (IOException | RuntimeException e) {
            throw new CooHttpException(CooHttpException.CODE_UNKNOWN, String.valueOf(e));
        }
    }
}

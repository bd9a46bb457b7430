package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

/**
 * Gets the result of a DaltedexHttp request, on the main thread.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(CooHttpException e);

    public abstract void onSuccess(T t);
}

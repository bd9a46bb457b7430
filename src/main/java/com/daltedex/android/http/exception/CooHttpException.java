package com.daltedex.android.http.exception;

/**
 * A failed DaltedexHttp request: the server's result code, or -1 when no answer could be read.
 */
public class CooHttpException extends Exception {
    public static final int CODE_UNKNOWN = -1;
    private final int code;

    public CooHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

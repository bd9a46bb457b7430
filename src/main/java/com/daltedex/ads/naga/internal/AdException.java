package com.daltedex.ads.naga.internal;

/**
 * An ad that cannot be shown.
 */
public class AdException extends Exception {
    public final ErrorCode errorCode;

    public AdException(ErrorCode errorCode) {
        super(errorCode.message);
        this.errorCode = errorCode;
    }
}

package com.daltedex.module_idiomhero.crosswords.net;

import com.google.gson.annotations.SerializedName;

/**
 * The game server's envelope: a result code (2000 is success), the server's time in seconds and
 * the call's result.
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 2000;

    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("timestamp")
    public int timestamp;

    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "BaseResponse{resultCode=" + resultCode + ", timestamp=" + timestamp + ", result=" + result + '}';
    }
}

/*
 * Tells the caller of an upload whether it succeeded, or else gives an error code and message.
 */
package com.daltedex.metis.net;

public interface IUploadCallback {
    void onSuccess();

    void onFailure(int errorCode, String message);
}

package com.daltedex.ads.naga.internal;

/**
 * Hears that an ad's video is over; clicked tells whether it earned what it promised (played to
 * the end).
 */
public interface VideoAdHandler extends AdStateListener {
    void onCompleted(boolean clicked);
}

package com.daltedex.ads.naga.internal;

/**
 * Hears that a video ad's end card shows.
 */
public interface EndCardStateListener extends AdStateListener {
    void onEndCardShown(boolean addNewBottomBar);
}

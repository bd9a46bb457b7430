/*
 * Delayed step of the copy-number click: runs the action of the listener's AdDetailHost through
 * AdDetailHost.performAction.
 */
package com.daltedex.ads.naga.internal;

public class ResumeRunnable implements Runnable {

    public final CopyNumberClickListener listener;

    public ResumeRunnable(CopyNumberClickListener copyNumberClickListener) {
        this.listener = copyNumberClickListener;
    }

    @Override
    public void run() {
        AdDetailHost.performAction(this.listener.owner);
    }
}

/*
 * AspectJ around-closure used by DownloadClickListener.onClick: run unpacks the listener, view and
 * join point from its state array and calls performClick, returning null.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadClickClosure extends AroundClosure {

    public DownloadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DownloadClickListener.performClick((DownloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

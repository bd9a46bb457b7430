/*
 * AspectJ around-closure used by CopyNumberClickListener.onClick: run unpacks the listener, view
 * and join point from its state array and calls performClick, returning null.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyNumberClickClosure extends AroundClosure {

    public CopyNumberClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopyNumberClickListener.performClick((CopyNumberClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.daltedex.ads.naga.internal;

import android.widget.SeekBar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProgressSeekListener$AjcClosure1 extends AroundClosure {
    /**
     * Unpacks state in the order onStopTrackingTouch built it: listener, seek bar, join point. The
     * run argument is not used.
     */
    @Override
    public Object run(final Object[] array) {
        Object[] state = this.state;
        ProgressSeekListener.onStopTrackingTouch_aroundBody0((ProgressSeekListener)state[0], (SeekBar)state[1], (JoinPoint)state[2]);
        return null;
    }
    
    public ProgressSeekListener$AjcClosure1(final Object[] array) {
        super(array);
    }
}

package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PauseCallbackClickListener$AjcClosure1 extends AroundClosure {
    /**
     * Unpacks state in the order onClick built it: listener, view, join point. The run argument
     * and return value are unused.
     */
    @Override
    public Object run(final Object[] array) {
        Object[] state = this.state;
        PauseCallbackClickListener.onClick_aroundBody0((PauseCallbackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
    
    public PauseCallbackClickListener$AjcClosure1(final Object[] array) {
        super(array);
    }
}

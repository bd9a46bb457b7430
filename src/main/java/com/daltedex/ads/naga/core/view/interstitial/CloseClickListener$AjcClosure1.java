package com.daltedex.ads.naga.core.view.interstitial;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickListener$AjcClosure1 extends AroundClosure
{

    public CloseClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks the listener, view and join point from state, in that order, and runs the click
     * body.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        CloseClickListener.closeOnClick_aroundBody0(((CloseClickListener) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}

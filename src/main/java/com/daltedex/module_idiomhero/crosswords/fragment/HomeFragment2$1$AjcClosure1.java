package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that carries the listener, view and join point for the pets entry click, in that order.
 */
public class HomeFragment2$1$AjcClosure1 extends AroundClosure {
    public HomeFragment2$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the state in the order HomeFragment2$1 packed it and runs the click body.
        HomeFragment2$1.onClick_aroundBody0((HomeFragment2$1)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}

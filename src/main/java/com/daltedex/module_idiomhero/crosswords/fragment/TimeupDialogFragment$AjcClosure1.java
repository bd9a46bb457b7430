package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class TimeupDialogFragment$AjcClosure1 extends AroundClosure {
    public TimeupDialogFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick packs it: fragment, view, join point.
        Object[] state = this.state;
        TimeupDialogFragment.onClick_aroundBody0((TimeupDialogFragment) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

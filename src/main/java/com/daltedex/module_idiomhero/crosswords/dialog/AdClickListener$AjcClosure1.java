package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AdClickListener$AjcClosure1 extends AroundClosure {
    public AdClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the same order onClick packs it: listener, view, join point.
        Object[] state = this.state;
        AdClickListener.onClick_aroundBody0((AdClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PrizeDialog$AjcClosure1 extends AroundClosure {
    public PrizeDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // state is the array built in PrizeDialog.onClick, in the order dialog, view, join point;
        // the casts depend on it.
        PrizeDialog.onClick_aroundBody0((PrizeDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class NewUserPatchDialog$AjcClosure1 extends AroundClosure {
    public NewUserPatchDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick packs it: dialog, view, join point.
        Object[] state = this.state;
        NewUserPatchDialog.onClick_aroundBody0((NewUserPatchDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PermissionStatementDialog$AjcClosure1 extends AroundClosure {
    public PermissionStatementDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick packs it: dialog, view, join point.
        Object[] state = this.state;
        PermissionStatementDialog.onClick_aroundBody0((PermissionStatementDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

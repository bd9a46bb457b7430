package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Click handler for the ad view. It reads the dialog's streamPresenter and mAdView, so both fields
 * must stay package-visible.
 */
class AdClickListener implements View.OnClickListener {
    private final NewUserPatchDialog dialog;
    private final AD ad;

    AdClickListener(NewUserPatchDialog dialog, AD ad) {
        this.dialog = dialog;
        this.ad = ad;
    }

    private static final a.a_2 onClickJoinPoint;

    static {
        b factory = new b("NewUserPatchDialog.java", AdClickListener.class);
        // The join point carries the name string given here rather than this class's own name, so
        // traces report that name.
        onClickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.NewUserPatchDialog$1$2", "android.view.View", "v", "", "void"), 141);
    }


    // Click handling is routed through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        a joinPoint = b.a(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new AdClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClick_aroundBody0(AdClickListener listener, View v, a joinPoint) {
        // Does nothing when the dialog has no presenter.
        if (listener.dialog.streamPresenter != null) {
            listener.dialog.streamPresenter.onNativeClicked(listener.dialog.mAdView, listener.ad);
        }
    }
}

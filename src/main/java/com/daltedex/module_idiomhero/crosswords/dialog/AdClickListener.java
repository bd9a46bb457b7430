/*
 * Forwards a tap on a native ad's view to the owning dialog's ad presenter, so the click is
 * reported for one specific ad. Each click builds a join point and hands a closure to the tracing
 * aspect. The closure's run method then calls the static body that does the forwarding. The body
 * reads the dialog's package-private streamPresenter and mAdView fields, so this class must stay
 * in the dialog's package.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class AdClickListener implements View.OnClickListener {
    private final NewUserPatchDialog dialog;
    private final AD ad;

    AdClickListener(NewUserPatchDialog dialog, AD ad) {
        this.dialog = dialog;
        this.ad = ad;
    }

    /**
     * Built once when the class loads and shared by every click; onClick pairs it with the live
     * listener and view.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("NewUserPatchDialog.java", AdClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.NewUserPatchDialog$1$2", "android.view.View", "v", "", "void"), 141);
    }


    // Click handling is routed through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.TracerAspect tracer = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Nothing is reported while the dialog has no presenter. The ad view is read from the dialog
     * at click time rather than captured at construction.
     */
    final static void onClick_aroundBody0(AdClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.dialog.streamPresenter != null) {
            listener.dialog.streamPresenter.onNativeClicked(listener.dialog.mAdView, listener.ad);
        }
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The casts rely on onClick packing listener, view and join point in that order.
            AdClickListener.onClick_aroundBody0((AdClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}

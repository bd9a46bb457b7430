/*
 * Routes a tap on the windowed interstitial's close icon through an AspectJ around-advice of the
 * tracer aspect, then closes the ad. The static initializer prepares the join-point static part
 * once. Each onClick builds a join point from it, packs listener, view and join point into an
 * AjcClosure1, and hands that to the aspect. If the aspect proceeds, run unpacks the state and
 * calls closeOnClick_aroundBody0, which calls onAdClose on the owning activity.
 */
package com.daltedex.ads.naga.core.view.interstitial;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {
    /**
     * Filled once by preClinit during class initialization; onClick reads it on every tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static { preClinit(); }

    public final InterstitialActivity activity;

    public CloseClickListener(InterstitialActivity modal) {
        this.activity = modal;
    }

    private static void preClinit() {
        Factory factory = new Factory("SourceFile", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity$a", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.TracerAspect tracer = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        // The state array order must match what AjcClosure1.run reads:
        // listener, view, join point.
        tracer.aroundViewClick(new AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }


    /**
     * The real click body: it ignores the view and join point and only asks the activity to close.
     */
    static final void closeOnClick_aroundBody0(final CloseClickListener self, View view, JoinPoint ajc$thisJoinPoint) {
        self.activity.onAdClose();
    }

    static class AjcClosure1 extends AroundClosure
    {

        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The casts depend on the element order built in onClick; a different order throws
            // ClassCastException here.
            CloseClickListener.closeOnClick_aroundBody0(((CloseClickListener) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
            return null;
        }
    }
}

/*
 * Handles taps on HomeFragment2's pets entry. onClick builds a join point and passes a
 * HomeFragment2$1$AjcClosure1 to TracerAspect.aroundViewClick, and the click work itself is in
 * onClick_aroundBody0.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class HomeFragment2$1 implements View.OnClickListener {
    /**
     * Static description of the onClick join point. ajc$preClinit fills it once when the class
     * loads, before makeJP reads it in any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer fragment. The body reaches its package-private mPetsEntry and onPetsEntryClick through
     * it.
     */
    final HomeFragment2 fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFragment2.java", HomeFragment2$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$1",
                        "android.view.View", "v", "", "void"), 210);
    }

    HomeFragment2$1(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    // Click handling is routed through the autotrack tracer aspect
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The array order {this, view, jp} must match what the closure unpacks from its state.
        com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().aroundViewClick(new HomeFragment2$1$AjcClosure1(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(HomeFragment2$1 listener, View view, JoinPoint jp) {
        // A disabled view ignores taps, so a quick second tap does not reach onPetsEntryClick
        // while the entry stays disabled.
        listener.fragment.mPetsEntry.setEnabled(false);
        // HomeFragment2$1$1 receives the listener and runs on the UI thread 800 ms later.
        listener.fragment.mPetsEntry.postDelayed(new HomeFragment2$1$1(listener), 800);
        listener.fragment.onPetsEntryClick();
    }
}

/*
 * Handles taps on HomeFragment2's lottery entry. onClick builds a join point from ajc$tjp_0 and
 * hands a HomeFragment2$8$AjcClosure1 holding {this, view, jp} to TracerAspect.aroundViewClick.
 * When that closure runs, onClick_aroundBody0 records the lottery_home_access_click stat and opens
 * the lottery screen from the fragment's activity.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class HomeFragment2$8 implements View.OnClickListener {
    /**
     * Set by the static initializer before any click, so makeJP always receives a filled static
     * part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HomeFragment2 fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFragment2.java", HomeFragment2$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$8",
                        "android.view.View", "view", "", "void"), 404);
    }

    HomeFragment2$8(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    // Click handling is routed through the autotrack tracer aspect
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The element order must match the casts in HomeFragment2$8$AjcClosure1.run: listener,
        // view, join point.
        com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().aroundViewClick(new HomeFragment2$8$AjcClosure1(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(HomeFragment2$8 listener, View view, JoinPoint jp) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_home_access_click", 1);
        // The activity is looked up from the captured fragment at tap time, not when the listener
        // was made.
        IntentUtils.gotoLotteryActivity(listener.fragment.getActivity());
    }
}

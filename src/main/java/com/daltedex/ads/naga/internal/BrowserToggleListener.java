/*
 * Click listener for the video browser that flips the activity's toggled flag and then applies the
 * new value. Each click is wrapped in a join point and handed to TracerAspect.aroundViewClick. The
 * toggle itself lives in onClick_aroundBody0, which runs when the aspect invokes the closure.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.naga.browser.VideoBrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class BrowserToggleListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, so every click reuses the same static part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final VideoBrowserActivity activity;

    static {
        ajc$preClinit();
    }

    public BrowserToggleListener(VideoBrowserActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", BrowserToggleListener.class);
        // Describes a public void onClick method that takes one View argument.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.a0", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(BrowserToggleListener listener, View view, JoinPoint joinPoint) {
        VideoBrowserActivity activity = listener.activity;
        // The flag is flipped first and then read back, so applyToggle always receives the new
        // value.
        VideoBrowserActivity.setToggled(activity, !activity.toggled);
        VideoBrowserActivity current = listener.activity;
        VideoBrowserActivity.applyToggle(current, current.toggled);
    }

    @Override
    public void onClick(View view) {
        // The click runs through the tracking aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // The state array order (listener, view, join point) must match the casts in
        // AjcClosure1.run.
        aspect.aroundViewClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Indexes 0 to 2 follow the order used to build state in onClick.
            BrowserToggleListener.onClick_aroundBody0((BrowserToggleListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}

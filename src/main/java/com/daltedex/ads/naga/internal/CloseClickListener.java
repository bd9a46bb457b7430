package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close listener of two owners. For an AdCloseView the click closes the ad through its listener.
 * For a VideoButtonOverlay's close button the click ends in the overlay's notifyCallback.
 */
public class CloseClickListener implements View.OnClickListener {

    /**
     * Built once when the class loads. Each click creates a join point from it, with this listener
     * as this and target and the view as the argument.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;

    static {
        initJoinPoints();
    }

    public final AdCloseView owner;
    public final VideoButtonOverlay overlay;

    public CloseClickListener(AdCloseView owner) {
        this.owner = owner;
        this.overlay = null;
    }

    public CloseClickListener(VideoButtonOverlay overlay) {
        this.owner = null;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            // Delegates so the missing-listener case is handled in one place.
            AdCloseView.onCloseClicked(owner);
            return;
        }
        // The click runs through the tracing aspect, which then calls performClick.
        TracerAspect.aspectOf().aroundViewClick(new CloseClickClosure(new Object[]{this, view, Factory.makeJP(methodJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));

    }

    /**
     * The click body. It runs only when the aspect proceeds with the closure.
     */
    static final void performClick(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        closeClickListener.overlay.notifyCallback();

    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", CloseClickListener.class);
        methodJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.i6$a", "android.view.View", "arg0", "", "void"), 0);
    }
}

/*
 * Turns a click on a video control into updateSeekState(true) on the owning VideoControllerView.
 * onClick wraps this listener, the view and a join point in a closure and passes it to
 * TracerAspect.aroundViewClick. When the aspect runs the closure, it calls onClick_aroundBody0,
 * which holds the actual behaviour.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class BackwardClickListener implements View.OnClickListener {

    public BackwardClickListener(VideoControllerView videoControllerView) {
        owner = videoControllerView;
    }
    
    static final void onClick_aroundBody0(BackwardClickListener listener, View view, JoinPoint joinPoint) {
        
        // Forward clicks pass false instead; that flag is the only difference between the two seek
        // listeners.
        listener.owner.updateSeekState(true);
    }
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("SourceFile", com.daltedex.ads.naga.internal.BackwardClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.j9$e", "android.view.View", "arg0", "", "void"), 0);
    }
    
    @Override
    public void onClick(final View view) {
        final JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The click body runs through the tracking aspect
        TracerAspect
        .aspectOf()
        .aroundViewClick(new AjcClosure1(new Object[] {
            this, view, linkClosureAndJoinPoint
        }).linkClosureAndJoinPoint(69648));
    }
    
    public final VideoControllerView owner;
    
     static 
    {
        // Fills ajc$tjp_0 when the class loads, before any onClick can read it.
        ajc$preClinit();
    }
    
    private static JoinPoint.StaticPart ajc$tjp_0;

    static class AjcClosure1 extends AroundClosure {
        @Override
        public Object run(final Object[] array) {
            Object[] state = this.state;
            // The indices must match the array built in onClick: listener, view, join point.
            BackwardClickListener.onClick_aroundBody0((BackwardClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }

        public AjcClosure1(final Object[] array) {
            super(array);
        }
    }
}

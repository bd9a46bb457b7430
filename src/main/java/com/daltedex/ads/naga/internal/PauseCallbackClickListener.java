/*
 * Reports a pause request to the controller's PlaybackControllerListener when its button is
 * clicked, and changes no view state itself. onClick hands a closure holding the listener, view
 * and join point to TracerAspect.aroundViewClick, and the closure's run method calls
 * onClick_aroundBody0.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PauseCallbackClickListener implements View.OnClickListener {

    public PauseCallbackClickListener(VideoControllerView videoControllerView) {
        owner = videoControllerView;
    }
    
    static final void onClick_aroundBody0(PauseCallbackClickListener listener, View view, JoinPoint joinPoint) {
        
        // Read at click time, so a listener set later through setControllerListener is still used;
        // with none set, the click does nothing.
        PlaybackControllerListener controllerListener = listener.owner.controllerListener;
        if (controllerListener != null) {
            // false means pause; the play callback listener sends true through the same method.
            controllerListener.onPlayStateChanged(false);
        }
    }
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("SourceFile", com.daltedex.ads.naga.internal.PauseCallbackClickListener.class);
        // Built once, by the static block below when the class loads, and reused by every click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.j9$g", "android.view.View", "arg0", "", "void"), 0);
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
        ajc$preClinit();
    }
    
    private static JoinPoint.StaticPart ajc$tjp_0;

    static class AjcClosure1 extends AroundClosure {
        @Override
        public Object run(final Object[] array) {
            Object[] state = this.state;
            PauseCallbackClickListener.onClick_aroundBody0((PauseCallbackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }

        public AjcClosure1(final Object[] array) {
            super(array);
        }
    }
}

/*
 * Starts playback on the owning VideoControllerView when its button is clicked, by calling
 * updatePlayState(true). onClick builds a closure of the listener, view and join point and passes
 * it to TracerAspect.aroundViewClick. The closure's run method then calls onClick_aroundBody0.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PlayClickListener implements View.OnClickListener {

    public PlayClickListener(VideoControllerView videoControllerView) {
        owner = videoControllerView;
    }
    
    static final void onClick_aroundBody0(PlayClickListener listener, View view, JoinPoint joinPoint) {
        
        // Makes the same call as the replay listener; unlike the pause listener, it changes no
        // button visibility.
        listener.owner.updatePlayState(true);
    }
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("SourceFile", com.daltedex.ads.naga.internal.PlayClickListener.class);
        // The static join-point part for onClick, created once when the class loads.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.j9$a", "android.view.View", "arg0", "", "void"), 0);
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
    
    /**
     * Final, so the listener stays tied to the controller that created it.
     */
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
            // The casts assume the array order built in onClick.
            PlayClickListener.onClick_aroundBody0((PlayClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }

        public AjcClosure1(final Object[] array) {
            super(array);
        }
    }
}

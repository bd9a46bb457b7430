/*
 * Reports where the user let go of the seek bar to the controller's PlaybackControllerListener.
 * Only the release is acted on; progress changes and the start of a touch are ignored.
 * onStopTrackingTouch sends a closure to TracerAspect.aroundSeekBarStopTrackingTouch, and that
 * closure runs onStopTrackingTouch_aroundBody0.
 */
package com.daltedex.ads.naga.internal;

import android.widget.SeekBar;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public ProgressSeekListener(VideoControllerView videoControllerView) {
        owner = videoControllerView;
    }
    
    static final void onStopTrackingTouch_aroundBody0(ProgressSeekListener listener, SeekBar seekBar, JoinPoint joinPoint) {
        
        // The owner is read through its BasePlaybackView type, through which controllerListener is
        // reached.
        BasePlaybackView view = listener.owner;
        // The bar's value is passed on unchanged, so it is on the same scale that updateProgress
        // writes through AdUtils.toProgress.
        int progress = seekBar.getProgress();
        PlaybackControllerListener controllerListener = view.controllerListener;
        if (controllerListener != null) {
            // With no listener set, releasing the bar does nothing beyond the aspect call.
            controllerListener.onSeekTo(progress);
        }
    }
    
    @Override
    public void onProgressChanged(SeekBar SeekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar SeekBar)
    {
    }
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("SourceFile", com.daltedex.ads.naga.internal.ProgressSeekListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStopTrackingTouch", "com.daltedex.ads.naga.a.j9$h", "android.widget.SeekBar", "arg0", "", "void"), 0);
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        final JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, seekBar);
        // The seek body runs through the tracking aspect
        TracerAspect
        .aspectOf()
        .aroundSeekBarStopTrackingTouch(new AjcClosure1(new Object[] {
            this, seekBar, linkClosureAndJoinPoint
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
            ProgressSeekListener.onStopTrackingTouch_aroundBody0((ProgressSeekListener)state[0], (SeekBar)state[1], (JoinPoint)state[2]);
            return null;
        }

        public AjcClosure1(final Object[] array) {
            super(array);
        }
    }
}

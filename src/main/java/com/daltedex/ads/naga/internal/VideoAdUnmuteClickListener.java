/*
 * Click listener that unmutes a VideoAdView's player and swaps its buttons back. The click is
 * wrapped in a join point and passed to TracerAspect.aroundViewClick. The body in
 * onClick_aroundBody0 runs when the aspect invokes the closure.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoAdUnmuteClickListener implements View.OnClickListener {
  /**
   * Set once in the static initializer and shared by every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  public final VideoAdView owner;

  static {
    ajc$preClinit();
  }
  
  public VideoAdUnmuteClickListener(VideoAdView owner) {
    this.owner = owner;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("SourceFile", VideoAdUnmuteClickListener.class);
    // Describes a public void onClick method that takes one View argument.
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.b5", "android.view.View", "arg0", "", "void"), 0);
  }

  /**
   * Reverses VideoAdMuteClickListener by showing muteButton, hiding unmuteButton and unmuting.
   */
  static final void onClick_aroundBody0(VideoAdUnmuteClickListener listener, View view, JoinPoint joinPoint) {
    // The owner's muteButton, unmuteButton and videoView must all exist when the click arrives.
    listener.owner.muteButton.setVisibility(View.VISIBLE);
    listener.owner.unmuteButton.setVisibility(View.GONE);
    listener.owner.videoView.getPlayer().setMuted(false);
  }
  
  @Override
  public void onClick(View view) {
    // The click runs through the tracking aspect
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    TracerAspect aspect = TracerAspect.aspectOf();
    Object[] state = {this, view, joinPoint};
    // The state array order (listener, view, join point) must match the casts in AjcClosure1.run.
    aspect.aroundViewClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }

  static class AjcClosure1 extends AroundClosure {
    public AjcClosure1(Object[] args) {
      super(args);
    }

    @Override
    public Object run(Object[] args) {
      Object[] state = this.state;
      VideoAdUnmuteClickListener.onClick_aroundBody0((VideoAdUnmuteClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
    }
  }
}

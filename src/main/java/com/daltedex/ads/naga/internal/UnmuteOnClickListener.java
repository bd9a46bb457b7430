/*
 * Click listener on a splash video's unmute icon that swaps the visible icon and unmutes the
 * player, reversing MuteOnClickListener. The click is wrapped in a join point and passed to
 * TracerAspect.aroundViewClick. The body in onClick_aroundBody0 runs when the aspect invokes the
 * closure.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;
import android.widget.ImageView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UnmuteOnClickListener implements View.OnClickListener {
  /**
   * Built once in the static initializer and reused for every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  public final ImageView muteOffView;
  
  public final ImageView muteOnView;
  
  public final SplashVideoAdView outer;

  static {
    ajc$preClinit();
  }
  
  public UnmuteOnClickListener(SplashVideoAdView outer, ImageView muteOnView, ImageView muteOffView) {
    this.outer = outer;
    this.muteOnView = muteOnView;
    this.muteOffView = muteOffView;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("SourceFile", UnmuteOnClickListener.class);
    // Describes a public void onClick method that takes one View argument.
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.a9$c", "android.view.View", "arg0", "", "void"), 0);
  }

  static final void onClick_aroundBody0(UnmuteOnClickListener listener, View view, JoinPoint joinPoint) {
    // Restores the mute icon and hides the one that was clicked. outer.videoView must already be
    // built.
    listener.muteOnView.setVisibility(View.VISIBLE);
    listener.muteOffView.setVisibility(View.GONE);
    listener.outer.videoView.getPlayer().setMuted(false);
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
      UnmuteOnClickListener.onClick_aroundBody0((UnmuteOnClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
    }
  }
}

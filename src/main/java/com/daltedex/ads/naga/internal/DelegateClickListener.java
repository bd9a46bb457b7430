/*
 * Click listener that forwards a click to AdCloseView.onCloseClicked for its owner. The click is
 * first wrapped in a join point and passed to TracerAspect.aroundViewClick. The forwarding body in
 * onClick_aroundBody0 runs when the aspect invokes the closure.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class DelegateClickListener implements View.OnClickListener {
  /**
   * Set once in the static initializer and shared by every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  public final AdCloseView owner;

  static {
    ajc$preClinit();
  }
  
  public DelegateClickListener(AdCloseView owner) {
    this.owner = owner;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("SourceFile", DelegateClickListener.class);
    // Describes a public void onClick method that takes one View argument.
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.b6", "android.view.View", "arg0", "", "void"), 0);
  }

  static final void onClick_aroundBody0(DelegateClickListener listener, View view, JoinPoint joinPoint) {
    // The clicked view and the join point are not used; only the owner matters.
    AdCloseView.onCloseClicked(listener.owner);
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
      DelegateClickListener.onClick_aroundBody0((DelegateClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
    }
  }
}

package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UnmuteOnClickListener$AjcClosure1 extends AroundClosure {
  public UnmuteOnClickListener$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // Uses the stored state, not args. The order of listener, view and join point must match
    // onClick.
    UnmuteOnClickListener.onClick_aroundBody0((UnmuteOnClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

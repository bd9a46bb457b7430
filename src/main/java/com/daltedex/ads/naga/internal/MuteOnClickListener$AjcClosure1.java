package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MuteOnClickListener$AjcClosure1 extends AroundClosure {
  public MuteOnClickListener$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // Uses the stored state, not args. The order of listener, view and join point must match
    // onClick.
    MuteOnClickListener.onClick_aroundBody0((MuteOnClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

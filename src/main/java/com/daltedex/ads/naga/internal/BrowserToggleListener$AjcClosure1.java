package com.daltedex.ads.naga.internal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserToggleListener$AjcClosure1 extends AroundClosure {
  public BrowserToggleListener$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // Ignores args and unpacks the stored state. Its order of listener, view and join point must
    // match the array built in onClick.
    BrowserToggleListener.onClick_aroundBody0((BrowserToggleListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

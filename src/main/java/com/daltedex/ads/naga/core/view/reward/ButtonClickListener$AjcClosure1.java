package com.daltedex.ads.naga.core.view.reward;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the click trace aspect runs to invoke ButtonClickListener.onClickBody with its
 * stored state.
 */
public class ButtonClickListener$AjcClosure1 extends AroundClosure
{
  public ButtonClickListener$AjcClosure1(Object[] closureState)
  {
    super(closureState);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    // The state indexes must match the order in which ButtonClickListener.onClick fills the array.
    ButtonClickListener.onClickBody((ButtonClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}

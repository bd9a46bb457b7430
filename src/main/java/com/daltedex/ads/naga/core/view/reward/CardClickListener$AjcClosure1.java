package com.daltedex.ads.naga.core.view.reward;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the click trace aspect runs to invoke CardClickListener.onClickBody with its stored
 * state.
 */
public class CardClickListener$AjcClosure1 extends AroundClosure
{
  public CardClickListener$AjcClosure1(Object[] closureState)
  {
    super(closureState);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    CardClickListener.onClickBody((CardClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}

/*
 * Handles taps on the end card itself or on its content views, as bound by the card's
 * clickable-area setting. As with the button listener, onClick wraps the tap in a join point and a
 * closure for TracerAspect.aroundViewClick. The closure's run then calls onClickBody. That method
 * forwards the card's latest touch points to the callback as an action with a null destination.
 */
package com.daltedex.ads.naga.core.view.reward;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CardClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  public final EndCardView endCardView;

  static
  {
    initJoinPoints();
  }

  public CardClickListener(EndCardView endCardView)
  {
    this.endCardView = endCardView;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SourceFile", CardClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.view.reward.EndCardView$d", "android.view.View", "arg0", "", "void"), 0);
  }

  static final void onClickBody(CardClickListener listener, View view, JoinPoint joinPoint)
  {
    // Unlike the button listener, this neither sets the click flag nor checks the action type.
    // With no callback bound, the tap does nothing.
    if (listener.endCardView.callback != null)
      listener.endCardView.callback.onAction(null, listener.endCardView.touchPoints);
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    TracerAspect aspect = TracerAspect.aspectOf();
    Object[] closureState = new Object[3];
    closureState[0] = this;
    closureState[1] = view;
    closureState[2] = joinPoint;
    // The body runs only if the aspect's around advice proceeds through this closure.
    aspect.aroundViewClick(new AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
  }

  static class AjcClosure1 extends AroundClosure
  {
    public AjcClosure1(Object[] closureState)
    {
      super(closureState);
    }

    @Override
    public Object run(Object[] args)
    {
      Object[] closureState = this.state;
      // Array order matches what onClick stored: listener, view, join point.
      CardClickListener.onClickBody((CardClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
    }
  }
}

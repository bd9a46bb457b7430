/*
 * Handles taps on the end card's call-to-action button. onClick does not act directly. It builds a
 * join point for the tap and passes a closure to TracerAspect.aroundViewClick, and the closure's
 * run calls onClickBody with the listener and view it captured. onClickBody marks the card as
 * clicked. It then either hands the click to the download controller or reports a plain action to
 * the card's callback, reading the touch points the card recorded for the same gesture.
 */
package com.daltedex.ads.naga.core.view.reward;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;
import com.daltedex.ads.naga.internal.AdDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ButtonClickListener
  implements View.OnClickListener
{
  /**
   * Describes the onClick execution. The static initializer builds it once, and every join point
   * made in onClick shares it.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  public final ProgressButton button;
  public final EndCardView endCardView;

  static
  {
    initJoinPoints();
  }

  public ButtonClickListener(EndCardView endCardView, ProgressButton button)
  {
    this.endCardView = endCardView;
    this.button = button;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SourceFile", ButtonClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.view.reward.EndCardView$b", "android.view.View", "arg0", "", "void"), 0);
  }

  static final void onClickBody(ButtonClickListener listener, View view, JoinPoint joinPoint)
  {
    EndCardView.setClickEnabled(listener.endCardView, true);
    AdDetail detail = listener.endCardView.adData.detail;
    // Only action types 1 to 3 with a non-empty download URL take the download path. For example,
    // type 2 with a URL goes here, while type 4 or an empty URL falls through to onAction.
    if ((detail.actionType > 0) && (detail.actionType <= 3) && (!TextUtils.isEmpty(detail.downloadUrl)))
    {
      // Touch points are reported before the controller sees the click. They come from the card's
      // touch tracker and stay null if no touch was ever recorded.
      if (listener.endCardView.callback != null)
        listener.endCardView.callback.onTouchTrack(listener.endCardView.touchPoints);
      if (listener.endCardView.downloadManager != null)
        listener.endCardView.downloadManager.handleClick(listener.button);
    }
    else if (listener.endCardView.callback != null)
    {
      listener.endCardView.callback.onAction(null, listener.endCardView.touchPoints);
    }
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
    // The body is not called here. It runs only when the aspect's around advice proceeds through
    // this closure.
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
      // Unpacks the state in the order onClick stored it: listener, view, join point.
      ButtonClickListener.onClickBody((ButtonClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
    }
  }
}

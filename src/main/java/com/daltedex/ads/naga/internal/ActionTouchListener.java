package com.daltedex.ads.naga.internal;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

/**
 * Keeps a touch on the end card's inner panel as the card's touch points, in the card's
 * coordinates, and lets the touch go on to the card.
 */
public class ActionTouchListener implements View.OnTouchListener {
    public final EndCardView endCardView;

    public ActionTouchListener(EndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent inCard = MotionEvent.obtain(event);
        inCard.offsetLocation(view.getLeft(), view.getTop());
        endCardView.touchPoints = ViewUtils.collectTouchPoints(endCardView, inCard);
        inCard.recycle();
        return false;
    }
}

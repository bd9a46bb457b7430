/*
 * Draws a 90 degree orange arc that turns once every 1.2 s, repeating without end until stop() or
 * detachment. The animator starts in the constructor and stores each frame's angle, then
 * invalidates. onDraw reads that angle as the arc's start.
 */
package com.daltedex.ads.naga.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc over the call-to-action button, drawing the eye to it until stop().
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The animated value from 0 to 360 is the arc's start angle in degrees, so each cycle is one
     * full turn.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float angle;

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The 3 dp stroke width also sets the inset that onDraw applies.
        paint.setStrokeWidth(AdUtils.dpToPxFloat(3, context));
        paint.setColor(0xFFF8A337);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        // The animation starts as soon as the view is built, before it is attached.
        animator.start();
    }

    public void stop() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the infinite animator so it stops invalidating a view that is no longer in a
        // window.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so an inset of a full stroke width keeps it
        // inside the view. If 3 dp is 6 px, a 100 px view gets an oval from 6 to 94.
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, angle, 90, false, paint);
    }
}

/*
 * Clips what its children draw to a rounded rectangle of the frame's current size, using a radius
 * set through setRadius.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A frame whose children are clipped to rounded corners.
 */
public class NagaRoundLayout extends FrameLayout {
    private final Path path = new Path();
    private float radius;

    public NagaRoundLayout(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on each draw from the current size, so the clip follows resizes; radius 0 gives
        // square corners.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        int save = canvas.save();
        // Only the children are clipped, because the clip wraps dispatchDraw; the frame's own
        // background still draws unclipped.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}

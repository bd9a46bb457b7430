/*
 * Draws five five-pointed stars in square cells, filling as many with the tint as the rounded
 * rating and drawing the rest in a faint copy of the tint.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Five stars, as many filled as the rating (0 to 5, rounded), the rest faint.
 */
public class RatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private int tint = 0xFFFFBB50;

    public RatingBar(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public void setTint(int tint) {
        this.tint = tint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star cell is square: the smaller of a fifth of the width and the height.
        float size = Math.min(getWidth() / 5f, getHeight());
        // Math.round: 3.5 fills 4 stars and 3.4 fills 3.
        int filled = Math.round(rating);
        for (int i = 0; i < 5; i++) {
            star.reset();
            float cx = size * i + size / 2, cy = getHeight() / 2f, r = size * 0.45f;
            for (int p = 0; p < 10; p++) {
                // Ten points 36° apart, starting at the top (-90°) and alternating between outer
                // radius r and inner radius 0.45r.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float d = p % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (Math.cos(angle) * d), y = cy + (float) (Math.sin(angle) * d);
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            // The mask keeps the tint's RGB and sets alpha to 0x40, so 0xFFFFBB50 becomes
            // 0x40FFBB50.
            paint.setColor(i < filled ? tint : 0x40FFFFFF & tint);
            canvas.drawPath(star, paint);
        }
    }
}

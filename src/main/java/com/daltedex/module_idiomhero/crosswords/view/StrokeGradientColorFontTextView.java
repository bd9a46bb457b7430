/*
 * Draws the text twice in onDraw. First the layout alone is drawn with a stroked paint in
 * mBorderColor. Then the normal TextView drawing fills the glyphs with a gradient from mStartColor
 * to mEndColor over the view's height, so the fill lies over the inner half of the outline. The
 * setters change colours and invalidate to redraw.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose letters are filled with a top-to-bottom gradient and drawn with an outline.
 */
public class StrokeGradientColorFontTextView extends TextView {
    private int mStartColor = 0xFFFFFFFF;
    private int mEndColor = 0xFFFFFFFF;
    private int mBorderColor;
    private final float mBorderWidth;

    public StrokeGradientColorFontTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels, e.g. 6px at density 2. The stroke is centred on the glyph edge, so half
        // of it shows outside the letters.
        mBorderWidth = 3 * getResources().getDisplayMetrics().density;
        // Until setBorderColor is called, the outline uses the text colour from the attributes.
        mBorderColor = getCurrentTextColor();
    }

    public void setFontTextColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    /**
     * colorRes is a colour resource id.
     */
    public void setBorderColor(int colorRes) {
        mBorderColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        TextPaint paint = getPaint();
        if (layout != null) {
            // The shader is cleared so the outline is one solid colour instead of the gradient
            // left from the last draw.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorderWidth);
            paint.setColor(mBorderColor);
            canvas.save();
            // Moves to where TextView places its layout, so the outline lines up with the fill
            // that super draws.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
        // The same TextPaint carried the stroke settings, so it is reset to fill on every draw.
        // The leftover stroke width has no effect on FILL.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}

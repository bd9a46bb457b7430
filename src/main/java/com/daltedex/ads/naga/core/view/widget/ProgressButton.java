package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The call-to-action button of an ad, which can fill from the left with a download's progress.
 */
public class ProgressButton extends TextView {
    public final GradientDrawable borderDrawable = new GradientDrawable();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] progressColors;
    private int progressColor = 0xFF70B54A;
    private int progressTextColor;
    private int textColor;
    private float cornerRadius;
    private int progress;

    public ProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackground(borderDrawable);
    }

    public void setProgressColors(int[] colors) {
        progressColors = colors;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        borderDrawable.setCornerRadius(radius);
    }

    /**
     * Shows progress percent as the fill and as the text.
     */
    public void setProgress(int progress) {
        setVisualProgress(progress);
        setText(progress + "%");
    }

    /**
     * Shows progress percent as the fill only.
     */
    public void setVisualProgress(int progress) {
        if (this.progress == 0 && progress > 0) {
            textColor = getCurrentTextColor();
            if (progressTextColor != 0) setTextColor(progressTextColor);
        }
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void resetProgress() {
        if (progress > 0 && textColor != 0) setTextColor(textColor);
        progress = 0;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            rect.set(0, 0, getWidth() * progress / 100f, getHeight());
            if (progressColors != null && progressColors.length > 1) {
                paint.setShader(new LinearGradient(0, 0, getWidth(), 0, progressColors, null, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(progressColor);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }
}

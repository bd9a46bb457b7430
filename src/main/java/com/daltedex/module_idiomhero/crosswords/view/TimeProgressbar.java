/*
 * Draws a thin horizontal progress bar: a full-width track with a filled part proportional to
 * progress over max drawn on top of it, both 3 dp tall and centred vertically. setProgress clamps
 * the value and invalidates the view, and onDraw rebuilds both rectangles from the current size
 * and padding, so resizing needs no extra call.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TimeProgressbar extends View {

    /**
     * There is no setter, so max is always 100.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private int mReachedBarColor;
    private int mUnreachedBarColor;
    private Paint mPaint;

    private float mRadius;
    private float mBarHeight;

    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    public TimeProgressbar(Context context) {
        super(context);
        init();
    }

    public TimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mBarHeight = dp2px(3);
        mRadius = dp2px(1.5f);

        mReachedBarColor = Color.parseColor("#FFFABE");
        mUnreachedBarColor = Color.parseColor("#9C2F01");

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateRectF();
        // The track is drawn first, so the filled part painted next covers it.
        drawUnReachedRectF(canvas);
        drawReachedRectF(canvas);
    }

    private void drawUnReachedRectF(Canvas canvas){
        mPaint.setColor(mUnreachedBarColor);
        canvas.drawRoundRect(mUnreachedRectF, mRadius, mRadius, mPaint);
    }

    private void drawReachedRectF(Canvas canvas){
        mPaint.setColor(mReachedBarColor);
        canvas.drawRoundRect(mReachedRectF, mRadius, mRadius, mPaint);
    }

    private void calculateRectF(){
        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = (getHeight() - mBarHeight) / 2.0f;
        // Padding is removed before scaling and added back as an offset; for example, width 220,
        // 10 px padding on each side and progress 50 give 200/100*50+10 = 110.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = (getHeight() + mBarHeight) / 2.0f;

        mUnreachedRectF.left = getPaddingLeft();
        mUnreachedRectF.top = (getHeight() - mBarHeight) / 2.0f;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.bottom = (getHeight() + mBarHeight) / 2.0f;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = checkProgress(progress);
        invalidate();
    }

    private int checkProgress(int progress){
        // Out-of-range values are clamped, not rejected: -5 becomes 0 and 150 becomes 100.
        if(progress < 0){
            return 0;
        }else return progress > mMax ? mMax : progress;
    }

    private float dp2px(float dp){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The half-pixel is added to a float that is never truncated, so 3 dp at density 2 gives
        // 6.5 px, not 6.
        return dp * scale + 0.5f;
    }
}

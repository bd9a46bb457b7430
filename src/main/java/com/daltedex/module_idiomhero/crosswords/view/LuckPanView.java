package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

import java.util.Random;

/**
 * The lottery wheel: its prizes in equal sectors, a pointer at the top and a centre button that
 * shows the chances left. A tap on the button asks the listener to spend a chance; when it may,
 * the wheel turns five times and more until a random sector stands under the pointer, and the
 * listener gets that sector's index.
 */
public class LuckPanView extends FrameLayout {
    private static final int[] COLORS = {0xFFFFCC80, 0xFFFFF59D};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final View mPan;
    private final TextView mActionButton;
    private String[] mPrizes = new String[0];
    private OnSpinListener mListener;
    private boolean mSpinning;

    public LuckPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 13);
        mPan = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawPan(canvas, getWidth() / 2f, getHeight() / 2f);
            }
        };
        addView(mPan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView pointer = new TextView(context);
        pointer.setText("▼");
        pointer.setTextColor(0xFFD50000);
        addView(pointer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mActionButton = new Button(context);
        mActionButton.setId(R.id.lottery_pan_action);
        mActionButton.setOnClickListener(v -> spin());
        addView(mActionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPrizes(String[] prizes) {
        mPrizes = prizes;
        mPan.invalidate();
    }

    public void setOnSpinListener(OnSpinListener listener) {
        mListener = listener;
    }

    public void updateActionButton(int chances) {
        mActionButton.setText(getContext().getString(R.string.lottery_pan_action, chances));
    }

    private void drawPan(Canvas canvas, float cx, float cy) {
        float radius = Math.min(cx, cy);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(1, mPrizes.length);
        for (int i = 0; i < mPrizes.length; i++) {
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, mPaint);
            canvas.save();
            canvas.rotate(i * sweep + sweep / 2, cx, cy);
            mPaint.setColor(0xFF4E342E);
            canvas.drawText(mPrizes[i], cx, cy - radius * 0.7f, mPaint);
            canvas.restore();
        }
    }

    private void spin() {
        if (mSpinning || mPrizes.length == 0 || mListener == null || !mListener.onSpinStart()) {
            return;
        }
        mSpinning = true;
        final int index = mRandom.nextInt(mPrizes.length);
        // Sector index starts (index * sweep) clockwise from the top; turning the wheel back by
        // its middle brings it under the pointer.
        float sweep = 360f / mPrizes.length;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPan, "rotation", mPan.getRotation() % 360,
                360 * 6 - (index + 0.5f) * sweep);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSpinning = false;
                mListener.onSpinEnd(index);
            }
        });
        animator.start();
    }

    public interface OnSpinListener {
        /**
         * Whether a chance was spent for this spin.
         */
        boolean onSpinStart();

        void onSpinEnd(int index);
    }
}

/*
 * Draws a horizontal bar in the normal colour, filled from the left by a highlight child. bind
 * sets the child's width to progress/total of the bar's measured width.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;

public class SignProgressBar extends FrameLayout {
    private View mProgressView;

    public SignProgressBar(Context context) {
        super(context);
        init(context);
    }

    public SignProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));
        // The fill starts with width 0 and full height, so the bar shows empty until bind runs.
        addView(view, 0, LayoutParams.MATCH_PARENT);
        mProgressView = view;
    }

    public void bind(final int total, final int progress) {
        // The width is read inside a posted runnable so the bar has usually been laid out by then;
        // before layout, getWidth returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                int fullWidth = getWidth();
                // For example, total 7, progress 3 and a width of 300px give 3/7·300 = 128.57,
                // which truncates to 128px.
                int width = (int) (1.0f * progress / total * fullWidth);
                LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
                params.width = width;
                mProgressView.setLayoutParams(params);
            }
        });
    }
}

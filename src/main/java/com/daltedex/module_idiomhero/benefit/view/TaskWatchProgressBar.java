/*
 * Draws a horizontal bar in the normal colour, filled from the left by a highlight child whose
 * width is set to progress/total of the bar's width after layout. Progress of zero or below leaves
 * the fill empty.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;

public class TaskWatchProgressBar extends FrameLayout {
    private View mProgressView;

    public TaskWatchProgressBar(Context context) {
        super(context);
        init(context);
    }

    public TaskWatchProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskWatchProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));
        // The fill starts with width 0 and full height.
        addView(view, 0, LayoutParams.MATCH_PARENT);
        mProgressView = view;
    }

    public void bind(final int total, final int progress) {
        // The work is posted so that getWidth is read after layout instead of returning 0
        // beforehand.
        post(new Runnable() {
            @Override
            public void run() {
                int fullWidth = getWidth();
                int width = 0;
                // Progress of zero or below skips the division entirely, so width stays 0 even
                // when total is 0. For example, total 5, progress 2 and a width of 250px give
                // 100px.
                if (progress > 0) {
                    width = (int) (1.0f * progress / total * fullWidth);
                }
                LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
                params.width = width;
                mProgressView.setLayoutParams(params);
            }
        });
    }
}

package com.daltedex.module_idiomhero.zerolottery.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontal bar of the lucky codes given out of the total.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void bind(int total, int progress) {
        setMax(total);
        setProgress(progress);
    }
}

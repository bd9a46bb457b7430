package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A prize tile's progress bar as ExchangeProgressBar3 builds it, with its taps, for the benefit center.
 */
public class ExchangeProgressBar2 extends ExchangeProgressBar3 {

    public ExchangeProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A prize tile's progress bar as ExchangeProgressBar3 builds it; the home list turns its taps off.
 */
public class ExchangeProgressBar extends ExchangeProgressBar3 {

    public ExchangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

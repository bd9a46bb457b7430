/*
 * Paints a TextView's text with a vertical gradient running from START_COLOR at the top edge to
 * END_COLOR at the bottom edge.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose letters fade from light gold at the top to orange at the bottom.
 */
public class GradientColorFontTextView extends TextView {
    private static final int START_COLOR = 0xFFFFF1B0;
    private static final int END_COLOR = 0xFFFF9A2E;

    public GradientColorFontTextView(Context context) {
        this(context, null);
    }

    public GradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the view's height h, so it is rebuilt on every size change. CLAMP
        // holds the end colours beyond 0..h. Before the first size change the paint has no shader.
        getPaint().setShader(new LinearGradient(0, 0, 0, h, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}

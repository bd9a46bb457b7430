/*
 * Underlines a TextView's text by adding the underline flag to its paint, keeping existing flags,
 * and turns on anti-aliasing.
 */
package com.daltedex.module_idiomhero.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class TextStyleUtil {

    public static void setUnderline(TextView textView) {
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }
}

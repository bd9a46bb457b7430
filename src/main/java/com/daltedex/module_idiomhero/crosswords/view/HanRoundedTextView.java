/*
 * Gives a TextView the typeface that TypefaceManager supplies as the Han font, set once at
 * construction.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * A TextView in the game's Han font.
 */
public class HanRoundedTextView extends TextView {

    public HanRoundedTextView(Context context) {
        this(context, null);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any typeface the XML attributes applied.
        setTypeface(TypefaceManager.getInstance().getHanTypeface());
    }
}

/*
 * Holds one app-wide instance that loads the han.ttf font from the assets on first request and
 * hands back the same Typeface afterwards.
 */
package com.daltedex.module_idiomhero.utils;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's fonts, loaded from the assets once.
 */
public class TypefaceManager {
    private static final TypefaceManager INSTANCE = new TypefaceManager();
    private Typeface hanTypeface;

    public static TypefaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking at once cannot both load the font.
     */
    public synchronized Typeface getHanTypeface() {
        if (hanTypeface == null) {
            hanTypeface = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "fonts/han.ttf");
        }
        return hanTypeface;
    }
}

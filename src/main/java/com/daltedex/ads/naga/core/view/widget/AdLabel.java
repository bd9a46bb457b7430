/*
 * A small white "广告" label, padded 3 dp left and right, on a translucent black rounded background,
 * used to mark content as an ad.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.daltedex.ads.naga.internal.AdUtils;

/**
 * The small "广告" (ad) badge.
 */
public class AdLabel extends TextView {

    public AdLabel(Context context) {
        super(context);
        setText("广告");
        setTextSize(9);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        int padding = AdUtils.dpToPx(3, context);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0x66 is 102/255, about 40% opaque black.
        background.setColor(0x66000000);
        background.setCornerRadius(AdUtils.dpToPxFloat(2, context));
        setBackground(background);
    }
}

/*
 * Adapts a GDT NativeUnifiedADData to AD. Each text and URL getter reads straight from the data,
 * getType reports an image ad, and the exposure and click hooks do nothing.
 */
package com.daltedex.ads.platform.impl.gdt;

import android.view.View;

import com.daltedex.ads.platform.BaseADWrapper;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A GDT unified native ad as an AD. The GDT SDK tracks its own impressions and clicks.
 */
public class GdtUnifiedADWrapper extends BaseADWrapper {
    public final NativeUnifiedADData data;

    public GdtUnifiedADWrapper(NativeUnifiedADData data) {
        this.data = data;
    }

    @Override
    public Object getRaw() {
        return data;
    }

    @Override
    public int getType() {
        // Always 0, so every GDT wrapper counts as an image ad.
        return 0;
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getDesc() {
        return data.getDesc();
    }

    @Override
    public String getIconUrl() {
        return data.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return data.getImgUrl();
    }

    /**
     * Empty, so calling this sends nothing from this class.
     */
    @Override
    public void onExposed(View view) {
    }

    @Override
    public void onClicked(View view) {
    }
}

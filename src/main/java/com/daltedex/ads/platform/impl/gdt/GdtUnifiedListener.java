package com.daltedex.ads.platform.impl.gdt;

/**
 * Hears a rendered native ad's impression and clicks.
 */
public interface GdtUnifiedListener {
    void onAdClicked();

    void onAdExposed();
}

package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * A place in the game that shows the ads a CommercialAdPresenter fetched for it.
 */
public interface IAdView {
    /**
     * The fetched ads, on the main thread; empty when none came.
     */
    void renderAd(List<AD> ads);
}

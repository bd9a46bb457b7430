/*
 * Click handler that reports a tap to its VideoAdView as a click on the creative's click URL,
 * tagged "bar".
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

public class AdClickListener implements View.OnClickListener {

    public final VideoAdView owner;

    public AdClickListener(VideoAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.trackClickAt(VideoAdView.getAdData(owner).creative.clickUrl, "bar");
    }
}

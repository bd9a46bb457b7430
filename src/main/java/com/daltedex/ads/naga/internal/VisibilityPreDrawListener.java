package com.daltedex.ads.naga.internal;

import android.view.View;
import android.view.ViewTreeObserver;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

/**
 * Once the native end card is about to show, starts its impression tracker and, on the default
 * card, styles its call-to-action button; then stops listening.
 */
public class VisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EndCardView endCardView;

    public VisibilityPreDrawListener(EndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public boolean onPreDraw() {
        if (endCardView.getVisibility() != View.VISIBLE || endCardView.released) return true;
        endCardView.getViewTreeObserver().removeOnPreDrawListener(this);
        EndCardView.initTrackerFor(endCardView);
        if (endCardView.ctaButton != null && !(endCardView.adData.detail.style == 1 && endCardView.adData.format == 16)) {
            EndCardView.updateButtonStyle(endCardView);
        }
        return true;
    }
}

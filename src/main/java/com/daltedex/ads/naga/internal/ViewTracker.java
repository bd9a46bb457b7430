package com.daltedex.ads.naga.internal;

/**
 * Tells whether a wrapped view shows on screen, at least half of it.
 */
public class ViewTracker {
    public final ViewWrapper wrapper;

    public ViewTracker(ViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public boolean isVisible() {
        return ViewUtils.isVisible(wrapper.getView(), 50, 50);
    }
}

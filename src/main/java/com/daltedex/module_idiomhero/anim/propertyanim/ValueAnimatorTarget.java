/*
 * Pairs one ValueAnimator, fixed at construction, with an in-use flag that callers set when they
 * take the animator and clear when they give it back.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ValueAnimator;

/**
 * A pooled ValueAnimator and whether a caller holds it.
 */
public class ValueAnimatorTarget {
    private final ValueAnimator mValueAnimator;
    private boolean mUsing;

    public ValueAnimatorTarget(ValueAnimator value, boolean using) {
        mValueAnimator = value;
        mUsing = using;
    }

    public ValueAnimator getValueAnimator() {
        return mValueAnimator;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }
}

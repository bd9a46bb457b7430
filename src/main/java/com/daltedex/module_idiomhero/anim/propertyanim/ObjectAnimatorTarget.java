/*
 * Pairs one ObjectAnimator, fixed at construction, with an in-use flag; setUsing marks the entry
 * taken or returned, and isUsing tells whether it may be handed out again.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ObjectAnimator;

/**
 * A pooled ObjectAnimator and whether a caller holds it.
 */
public class ObjectAnimatorTarget {
    private final ObjectAnimator mObjectAnimator;
    private boolean mUsing;

    public ObjectAnimatorTarget(ObjectAnimator value, boolean using) {
        mObjectAnimator = value;
        mUsing = using;
    }

    public ObjectAnimator getObjectAnimator() {
        return mObjectAnimator;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }
}

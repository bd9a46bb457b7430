/*
 * Pairs one Keyframe, fixed at construction, with an in-use flag that setUsing flips when the
 * entry is taken or returned, so a free entry can be handed out again.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;

/**
 * A pooled Keyframe and whether a caller holds it.
 */
public class KeyFrameTarget {
    private final Keyframe mKeyframe;
    private boolean mUsing;

    public KeyFrameTarget(Keyframe value, boolean using) {
        mKeyframe = value;
        mUsing = using;
    }

    public Keyframe getKeyframe() {
        return mKeyframe;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }
}

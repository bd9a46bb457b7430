/*
 * Pairs a PropertyValuesHolder with an in-use flag. Unlike the other targets, the holder is not
 * final: setPropertyValuesHolder swaps it, so the same entry can carry a new holder while the flag
 * marks whether it is taken.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.PropertyValuesHolder;

/**
 * A pooled PropertyValuesHolder and whether a caller holds it.
 */
public class PropertyValuesHolderTarget {
    private PropertyValuesHolder mPropertyValuesHolder;
    private boolean mUsing;

    public PropertyValuesHolderTarget(PropertyValuesHolder value, boolean using) {
        mPropertyValuesHolder = value;
        mUsing = using;
    }

    public PropertyValuesHolder getPropertyValuesHolder() {
        return mPropertyValuesHolder;
    }

    public void setPropertyValuesHolder(PropertyValuesHolder value) {
        mPropertyValuesHolder = value;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }
}

package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.PropertyValuesHolder;

/**
 * A pooled PropertyValuesHolder and whether a caller holds it.
 */
public class PropertyValuesHolderTarget {
    private final PropertyValuesHolder mPropertyValuesHolder;
    private boolean mUsing;

    public PropertyValuesHolderTarget(PropertyValuesHolder value, boolean using) {
        mPropertyValuesHolder = value;
        mUsing = using;
    }

    public PropertyValuesHolder getPropertyValuesHolder() {
        return mPropertyValuesHolder;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }
}

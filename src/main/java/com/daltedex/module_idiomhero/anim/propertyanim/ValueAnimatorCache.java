/*
 * Pools ValueAnimator wrappers in a process-wide singleton. ofFloat and ofPropertyValuesHolder
 * take an entry from get() and load values into its animator. get() picks the first idle entry or
 * creates one. An entry becomes idle only through reset(), which also strips its listeners and
 * values. An entry from get() is therefore clean only if its last user called reset().
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Pool of reusable ValueAnimator instances.
 */

public class ValueAnimatorCache {
    private static volatile ValueAnimatorCache instance;
    /**
     * Once create() tracks more than 40 entries, it removes the oldest from the list.
     */
    private static final int MAX_LENGTH = 40;
    private final ArrayList<ValueAnimatorTarget> cache = new ArrayList<>(MAX_LENGTH / 2);

    private ValueAnimatorCache() {
    }


    /**
     * Sets float values only; a reused entry keeps what reset() left, such as a null target and
     * zero duration.
     */
    public static ValueAnimatorTarget ofFloat(float... values) {
        ValueAnimatorTarget valueAnimatorTarget = ValueAnimatorCache.getInstance().get();
        ValueAnimator valueAnimator = valueAnimatorTarget.getValueAnimator();
        valueAnimator.setFloatValues(values);
        return valueAnimatorTarget;

    }

    public static ValueAnimatorTarget ofPropertyValuesHolder(Object target, PropertyValuesHolder... values) {
        ValueAnimatorTarget valueAnimatorTarget = ValueAnimatorCache.getInstance().get();
        ValueAnimator valueAnimator = valueAnimatorTarget.getValueAnimator();
        valueAnimator.setTarget(target);
        valueAnimator.setValues(values);
        return valueAnimatorTarget;
    }

    private synchronized ValueAnimatorTarget create() {
        ValueAnimator valueAnimator = new ValueAnimator();
        ValueAnimatorTarget target = new ValueAnimatorTarget(valueAnimator, false);
        cache.add(target);
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return target;
    }

    /**
     * The target must not be null, since it is read without a check. Listeners go first, so
     * cancel() reaches none of the previous user's listeners. Values are then emptied both as
     * holders and as floats, and the duration set to 0, before the entry is marked idle.
     */
    public synchronized ValueAnimatorTarget reset(ValueAnimatorTarget target) {
        ValueAnimator valueAnimator = target.getValueAnimator();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();
        valueAnimator.setTarget(null);
        valueAnimator.setValues();
        valueAnimator.setDuration(0);
        valueAnimator.setFloatValues();
        target.setUsing(false);
        return target;
    }


    /**
     * Does not reset the chosen entry; it relies on reset() having run when the entry was given
     * back.
     */
    public synchronized ValueAnimatorTarget get() {
        if (cache.isEmpty()) {
            ValueAnimatorTarget valueAnimatorTarget = create();
            valueAnimatorTarget.setUsing(true);
            return valueAnimatorTarget;
        }
        ValueAnimatorTarget result = null;
        for (ValueAnimatorTarget valueAnimatorTarget : cache) {
            if (!valueAnimatorTarget.isUsing()) {
                valueAnimatorTarget.setUsing(true);
                result = valueAnimatorTarget;
                break;
            }
        }
        if (result == null) {
            result = create();
            result.setUsing(true);
            return result;
        }
        return result;
    }

    /**
     * DCL with volatile
     */
    public static ValueAnimatorCache getInstance() {
        if (instance == null) {
            synchronized (ValueAnimatorCache.class) {
                if (instance == null) {
                    instance = new ValueAnimatorCache();
                }
            }
        }
        return instance;
    }
}

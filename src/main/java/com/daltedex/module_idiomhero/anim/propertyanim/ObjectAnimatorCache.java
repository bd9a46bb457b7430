/*
 * Pools ObjectAnimator wrappers in a process-wide singleton. The static factories take an entry
 * from get(), then set the target and values, and for ofFloat the property name. get() cleans an
 * idle entry with reset() before marking it in use. Callers give an entry back by calling reset(),
 * which marks it idle; an entry never passed to reset() is never handed out again.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class ObjectAnimatorCache {
    private static volatile ObjectAnimatorCache instance;
    /**
     * Once create() tracks more than 40 entries it removes the oldest from the list, whether that
     * entry is in use or not.
     */
    private static final int MAX_LENGTH = 40;
    private final ArrayList<ObjectAnimatorTarget> cache = new ArrayList<>(MAX_LENGTH / 2);

    private ObjectAnimatorCache() {
    }

    public static ObjectAnimatorTarget ofPropertyValuesHolder(Object target, PropertyValuesHolder... values) {
        ObjectAnimatorTarget objectAnimatorTarget = ObjectAnimatorCache.getInstance().get();
        ObjectAnimator objectAnimator = objectAnimatorTarget.getObjectAnimator();
        objectAnimator.setTarget(target);
        objectAnimator.setValues(values);
        return objectAnimatorTarget;
    }

    public static ObjectAnimatorTarget ofFloat(Object target, String propertyName, float... values) {
        ObjectAnimatorTarget objectAnimatorTarget = ObjectAnimatorCache.getInstance().get();
        ObjectAnimator objectAnimator = objectAnimatorTarget.getObjectAnimator();
        objectAnimator.setTarget(target);
        objectAnimator.setFloatValues(values);
        objectAnimator.setPropertyName(propertyName);
        return objectAnimatorTarget;
    }

    private synchronized ObjectAnimatorTarget create() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        ObjectAnimatorTarget target = new ObjectAnimatorTarget(objectAnimator, false);
        cache.add(target);
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return target;
    }

    /**
     * Returns null, changing nothing, for a null wrapper or one without an animator. Listeners are
     * removed before cancel(), so the cancel delivers no onAnimationCancel or onAnimationEnd to
     * the previous user's listeners. The remaining calls return the target, values, timing,
     * repeat, start delay and interpolator to plain values before the entry is marked idle.
     */
    public synchronized ObjectAnimatorTarget reset(ObjectAnimatorTarget target) {
        if (target == null) {
            return null;
        }
        ObjectAnimator objectAnimator = target.getObjectAnimator();
        if (objectAnimator == null) {
            return null;
        }
        objectAnimator.removeAllListeners();
        objectAnimator.removeAllUpdateListeners();
        objectAnimator.cancel();
        objectAnimator.setTarget(null);
        objectAnimator.setValues();
        objectAnimator.setDuration(0);
        objectAnimator.setRepeatCount(0);

        objectAnimator.setAutoCancel(false);
        objectAnimator.setCurrentPlayTime(0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(0);

        target.setUsing(false);
        return target;
    }


    /**
     * An idle entry is reset again here before use, so anything set on it after it was given back
     * is cleared. When the pool is empty or every entry is in use, a new entry is created.
     */
    public synchronized ObjectAnimatorTarget get() {
        if (cache.isEmpty()) {
            ObjectAnimatorTarget objectAnimatorTarget = create();
            objectAnimatorTarget.setUsing(true);
            return objectAnimatorTarget;
        }
        ObjectAnimatorTarget result = null;
        for (ObjectAnimatorTarget objectAnimatorTarget : cache) {
            if (!objectAnimatorTarget.isUsing()) {
                reset(objectAnimatorTarget);
                objectAnimatorTarget.setUsing(true);
                result = objectAnimatorTarget;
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
    public static ObjectAnimatorCache getInstance() {
        if (instance == null) {
            synchronized (ObjectAnimatorCache.class) {
                if (instance == null) {
                    instance = new ObjectAnimatorCache();
                }
            }
        }
        return instance;
    }
}

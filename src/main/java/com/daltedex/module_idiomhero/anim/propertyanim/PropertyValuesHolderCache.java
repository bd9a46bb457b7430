/*
 * Pools PropertyValuesHolder wrappers built from keyframes, shared process-wide. ofKeyframe
 * forwards to get(), which marks the first idle entry in use and gives it a newly built holder.
 * When the pool is empty or every entry is busy, get() creates a new entry instead. reset() clears
 * the holder's converter, evaluator and property name and marks the entry idle; it is the only way
 * an entry becomes available again.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.os.Build;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

public class PropertyValuesHolderCache {
    private static volatile PropertyValuesHolderCache instance;
    /**
     * Past 40 tracked entries, createOfKeyframe drops the oldest from the list, whether it is in
     * use or not.
     */
    private static final int MAX_LENGTH = 40;
    private final ArrayList<PropertyValuesHolderTarget> cache = new ArrayList<>(MAX_LENGTH / 2);

    private PropertyValuesHolderCache() {
    }

    public static PropertyValuesHolderTarget ofKeyframe(String propertyName, Keyframe... values) {
        return PropertyValuesHolderCache.getInstance().get(propertyName, values);
    }

    /**
     * The holder is built from the given keyframes here, so a new entry needs no second holder,
     * unlike a reused one in get().
     */
    private synchronized PropertyValuesHolderTarget createOfKeyframe( String propertyName, Keyframe... values) {
        TLog.i("Zhao", "PropertyValuesHolderTarget createOfKeyframe");
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(propertyName, values);
        PropertyValuesHolderTarget target = new PropertyValuesHolderTarget(holder, false);
        cache.add(target);
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return target;
    }

    public synchronized PropertyValuesHolderTarget reset(PropertyValuesHolderTarget target) {
        if (target == null) {
            return null;
        }
        PropertyValuesHolder valuesHolder = target.getPropertyValuesHolder();
        // setConverter exists only from API level 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            valuesHolder.setConverter(null);
        }
        valuesHolder.setEvaluator(null);
        valuesHolder.setPropertyName(null);
        target.setUsing(false);
        return target;
    }


    public synchronized PropertyValuesHolderTarget get(String propertyName, Keyframe... values) {
        if (cache.isEmpty()) {
            PropertyValuesHolderTarget target = createOfKeyframe(propertyName, values);
            target.setUsing(true);
            return target;
        }
        PropertyValuesHolderTarget result = null;
        // The first idle entry wins and gets a holder made for the new keyframes: a float or int
        // holder keeps animating the keyframes it was made with, whatever setKeyframes gives it.
        for (PropertyValuesHolderTarget target : cache) {
            if (!target.isUsing()) {
                target.setUsing(true);
                target.setPropertyValuesHolder(PropertyValuesHolder.ofKeyframe(propertyName, values));
                result = target;
                break;
            }
        }
        if (result == null) {
            result = createOfKeyframe( propertyName, values);
            result.setUsing(true);
            return result;
        }
        return result;
    }

    /**
     * DCL with volatile
     */
    public static PropertyValuesHolderCache getInstance() {
        if (instance == null) {
            synchronized (PropertyValuesHolderCache.class) {
                if (instance == null) {
                    instance = new PropertyValuesHolderCache();
                }
            }
        }
        return instance;
    }
}

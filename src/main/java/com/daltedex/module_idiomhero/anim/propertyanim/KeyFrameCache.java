/*
 * Keeps a process-wide pool of Keyframe wrappers so animations can reuse Keyframe objects. ofFloat
 * goes through get(), which hands out the first idle entry, or creates one when none is idle, and
 * marks it in use. Only reset() marks an entry idle again, so entries not given back through it
 * stay in use and new ones keep being created.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

public class KeyFrameCache {
    private static volatile KeyFrameCache instance;
    /**
     * Once more than 150 entries are tracked, the oldest is dropped from the list. Its holder
     * keeps the object, but the pool can no longer hand it out.
     */
    private static final int MAX_LENGTH = 150;
    private final ArrayList<KeyFrameTarget> cache = new ArrayList<>(MAX_LENGTH / 2);

    private KeyFrameCache() {
    }

    public static KeyFrameTarget ofFloat(float fraction, float value) {
        KeyFrameTarget keyFrameTarget = KeyFrameCache.getInstance().get(fraction, value);
        // Set here because get() hands back a reused entry without applying fraction and value;
        // after reset() it would still hold 0 and 0.
        Keyframe keyframe = keyFrameTarget.getKeyframe();
        keyframe.setFraction(fraction);
        keyframe.setValue(value);
        return keyFrameTarget;

    }

    private synchronized KeyFrameTarget createOfFloat( float fraction, float value) {
        TLog.i("Zhao", "KeyFrameTarget create");
        Keyframe keyframe = Keyframe.ofFloat(fraction, value);
        KeyFrameTarget target = new KeyFrameTarget(keyframe, false);
        cache.add(target);
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return target;
    }

    public synchronized KeyFrameTarget reset(KeyFrameTarget target) {
        if (target == null) {
            return null;
        }
        Keyframe keyframe = target.getKeyframe();
        keyframe.setFraction(0);
        keyframe.setValue(0);
        keyframe.setInterpolator(null);
        target.setUsing(false);
        return target;
    }


    /**
     * Both an empty pool and an all-busy pool lead to createOfFloat. Its lock is re-entered there,
     * which synchronized allows.
     */
    public synchronized KeyFrameTarget get(float fraction, float value) {
        if (cache.isEmpty()) {
            KeyFrameTarget keyFrameTarget = createOfFloat(fraction, value);
            keyFrameTarget.setUsing(true);
            return keyFrameTarget;
        }
        KeyFrameTarget result = null;
        for (KeyFrameTarget keyframeTarget : cache) {
            if (!keyframeTarget.isUsing()) {
                keyframeTarget.setUsing(true);
                result = keyframeTarget;
                break;
            }
        }
        if (result == null) {
            result = createOfFloat( fraction, value);
            result.setUsing(true);
            return result;
        }
        return result;
    }

    /**
     * DCL with volatile
     */
    public static KeyFrameCache getInstance() {
        if (instance == null) {
            synchronized (KeyFrameCache.class) {
                if (instance == null) {
                    instance = new KeyFrameCache();
                }
            }
        }
        return instance;
    }
}

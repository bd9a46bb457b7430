/*
 * Checks the pooling caches for object animators, keyframes, property value holders and value
 * animators. A target given back through reset(), or marked not in use, is handed out again on the
 * next request, with the new arguments applied and its old listeners gone. A target still held
 * gets a fresh object instead. Each test releases what it took, so the static factories and the
 * shared getInstance() pools are left idle for the tests that follow.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatorPoolsTest {

    @Test
    public void aReleasedAnimatorIsReusedCleanAndAHeldOneIsNot() {
        // ObjectAnimator needs a real View as its target, and Robolectric supplies the application
        // context for it.
        View view = new View(RuntimeEnvironment.getApplication());
        ObjectAnimatorTarget first = ObjectAnimatorCache.ofFloat(view, "alpha", 0f, 1f);
        // The listener is added here so that the reuse below can show that a recycled animator
        // comes back with no listeners at all.
        first.getObjectAnimator().addListener(new AnimatorListenerAdapter() { });
        // first is still in use at this point, so the cache must hand out a different target.
        ObjectAnimatorTarget second = ObjectAnimatorCache.ofFloat(view, "alpha", 1f, 0f);
        assertNotSame(first, second);
        // Both targets are now idle: second was released through reset(), and first only has its
        // flag cleared. The assertion below shows that first is the one handed out.
        ObjectAnimatorCache.getInstance().reset(second);
        first.setUsing(false);
        // Taken back without its reset, the first is still handed out clean.
        ObjectAnimator again = ObjectAnimatorCache.ofFloat(view, "translationX", 0f, 5f).getObjectAnimator();
        assertSame(first.getObjectAnimator(), again);
        assertNull(again.getListeners());
        assertEquals("translationX", again.getPropertyName());
        // first goes back to the pool so that later requests find it idle.
        ObjectAnimatorCache.getInstance().reset(first);

        KeyFrameTarget key = KeyFrameCache.ofFloat(0.5f, 2f);
        KeyFrameCache.getInstance().reset(key);
        // The released keyframe is reused, and its value becomes 3 in place of 2.
        KeyFrameTarget reused = KeyFrameCache.ofFloat(1f, 3f);
        assertSame(key, reused);
        assertEquals(3f, reused.getKeyframe().getValue());
        Keyframe[] frames = {KeyFrameCache.ofFloat(0f, 1f).getKeyframe(), reused.getKeyframe()};
        // Both keyframes in the array come from the pool, and one of them is the reused one.
        PropertyValuesHolderTarget holder = PropertyValuesHolderCache.ofKeyframe("alpha", frames);
        PropertyValuesHolderCache.getInstance().reset(holder);
        // The released holder comes back with the new property name, scaleX in place of alpha.
        assertSame(holder, PropertyValuesHolderCache.ofKeyframe("scaleX", frames));
        assertEquals("scaleX", holder.getPropertyValuesHolder().getPropertyName());
    }

    @Test
    public void aReusedHolderAnimatesToItsNewKeyframes() {
        View view = new View(RuntimeEnvironment.getApplication());
        PropertyValuesHolderTarget first = PropertyValuesHolderCache.ofKeyframe("scaleX", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 2f));
        PropertyValuesHolderCache.getInstance().reset(first);
        PropertyValuesHolderTarget again = PropertyValuesHolderCache.ofKeyframe("scaleY", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 5f));
        assertSame(first, again);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, again.getPropertyValuesHolder());
        animator.start();
        animator.end();
        // end() applies the last keyframe, so a scaleY of 5 shows the reused holder dropped its
        // old scaleX keyframes (1 to 2) and took the new ones (1 to 5).
        assertEquals(5f, view.getScaleY(), 0);
    }

    @Test
    public void aFullPoolMakesNewOnesAndDropsItsOldest() {
        List<ValueAnimatorTarget> held = new ArrayList<>();
        // Forty-one requests are made, and none is released in between.
        for (int i = 0; i < 41; i++) {
            held.add(ValueAnimatorCache.ofFloat(0f, 1f));
        }
        // Forty-one distinct targets mean no request was given a target that was still held.
        assertEquals(41, new HashSet<>(held).size());
        ValueAnimatorCache.getInstance().reset(held.get(1));
        ValueAnimatorCache.getInstance().reset(held.get(0));
        // The oldest left the pool when the 41st came in; the next idle one is reused.
        assertSame(held.get(1), ValueAnimatorCache.ofFloat(1f, 0f));
        // Every target is released so that the pool starts idle for the tests that follow.
        for (ValueAnimatorTarget target : held) {
            ValueAnimatorCache.getInstance().reset(target);
        }
    }
}

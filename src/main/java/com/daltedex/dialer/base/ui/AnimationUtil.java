package com.daltedex.dialer.base.ui;

import android.view.animation.Animation;

public class AnimationUtil {

    /**
     * An AnimationListener that does nothing, for callers that override one method.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

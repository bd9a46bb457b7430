package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The game's small view animations: the combo count, the hero reveal and the shake of the home
 * entries.
 */
public class AnimationUtil {

    /**
     * The combo count pops in from 1.6 times its size.
     */
    public static void startScaleForCombo(ImageView view) {
        ScaleAnimation scale = new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        view.startAnimation(scale);
    }

    /**
     * A pulse about the centre, repeated until it is cancelled.
     */
    public static ScaleAnimation initScaleAnim() {
        ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        return scale;
    }

    /**
     * The view grows from nothing about its centre, slightly overshooting.
     */
    public static void startScaleForHero(View view) {
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
        scale.setInterpolator(new OvershootInterpolator());
        view.startAnimation(scale);
    }

    /**
     * Three quick swings of the icon about its bottom centre, while the activity is alive.
     */
    public static void excShakeLotteryIcon(View view, Activity activity) {
        if (view == null || !ContextUtil.activityIsAlive(activity)) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0, 10,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotate.setDuration(600);
        rotate.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(rotate);
    }

    /**
     * Two small hops of the red dot, while the activity is alive.
     */
    public static void excShakeLotteryDot(View view, Activity activity) {
        if (view == null || !ContextUtil.activityIsAlive(activity)) {
            return;
        }
        TranslateAnimation hop = new TranslateAnimation(0, 0, 0, -DensityUtil.dp2px(4));
        hop.setDuration(500);
        hop.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(hop);
    }
}

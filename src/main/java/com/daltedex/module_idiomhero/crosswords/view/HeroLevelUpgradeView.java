/*
 * Plays the level-up celebration as a full-screen overlay on top of the activity's content.
 * playAnimation attaches the view, then after half a second loads the hero animation and current
 * title and starts the words animation, the shining layer and the sound. Progress of the words
 * animation reveals the hero and bottom containers, and its end starts the looping light. The
 * isHeroShow and isBottomShow flags make each reveal happen once per play, and resetData rewinds
 * every animation and flag so the overlay can play again.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class HeroLevelUpgradeView extends RelativeLayout {

    /**
     * Set once each container's reveal has started, so the per-frame update listener does not
     * restart the scale; cleared by resetData.
     */
    boolean isHeroShow = false;
    boolean isBottomShow = false;
    View heroViewCon;
    View bottomCon;
    LottieAnimationView heroBgView;
    LottieAnimationView heroBgView1;
    LottieAnimationView heroView;
    LottieAnimationView heroFgView;
    StrokeGradientColorFontTextView txtLevelTitle;
    ImageButton gotoBtn;

    Activity mActivity;

    public HeroLevelUpgradeView(Activity activity) {
        super(activity);
        View view = inflate(getContext(), R.layout.dialog_herolevelupgrade, this);
        mActivity = activity;
        initViews(view);
    }

    private void initViews(View view) {

        // An empty listener makes the overlay clickable, so taps are consumed here instead of
        // reaching the screen underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        heroBgView = view.findViewById(R.id.herobg);
        heroBgView1 = view.findViewById(R.id.herobg1);
        // The light, the hero and both containers start hidden; the delayed start in playAnimation
        // and the update and end listeners reveal them in order.
        heroBgView1.setVisibility(View.INVISIBLE);
        heroView = view.findViewById(R.id.hero);
        heroView.setVisibility(View.INVISIBLE);
        heroFgView = view.findViewById(R.id.heroforground);

        heroViewCon = view.findViewById(R.id.herocon);
        heroViewCon.setVisibility(View.INVISIBLE);
        bottomCon = view.findViewById(R.id.bottomcon);
        bottomCon.setVisibility(View.INVISIBLE);

        txtLevelTitle = view.findViewById(R.id.leveltitle);

        txtLevelTitle.setFontTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffc648"));
        txtLevelTitle.setBorderColor(R.color.idiom_level_name_border);

        gotoBtn = view.findViewById(R.id.gotoAck);

        // Each Lottie view gets its image folder and animation JSON from bundled assets; the hero
        // view is only set up at play time.
        heroBgView.setImageAssetsFolder("lottie/herolevelupgrade/level_up_words/images");
        heroBgView.setAnimation("lottie/herolevelupgrade/level_up_words/data.json");

        heroBgView1.setImageAssetsFolder("lottie/herolevelupgrade/level_up_light/images");
        heroBgView1.setAnimation("lottie/herolevelupgrade/level_up_light/data.json");
        heroFgView.setImageAssetsFolder("lottie/herolevelupgrade/level_up_shinning/images");
        heroFgView.setAnimation("lottie/herolevelupgrade/level_up_shinning/data.json");

        heroBgView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The words animation plays once, so its end starts the light layer, which then loops
            // until resetData cancels it.
            @Override
            public void onAnimationEnd(Animator animator) {
                heroBgView1.setVisibility(View.VISIBLE);
                heroBgView1.loop(true);
                heroBgView1.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        heroBgView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Reveal thresholds on the words animation: a frame at 0.62 shows and scales the
                // hero container, and one at 0.76 does the same for the bottom container. Later
                // frames skip both because of the flags.
                float ratio = (Float) valueAnimator.getAnimatedValue();
                if (ratio > 0.6 && !isHeroShow) {
                    isHeroShow = true;
                    heroViewCon.setVisibility(View.VISIBLE);
                    AnimationUtil.startScaleForHero(heroViewCon);
                }
                if (ratio > 0.75 && !isBottomShow) {
                    isBottomShow = true;
                    bottomCon.setVisibility(View.VISIBLE);
                    AnimationUtil.startScaleForHero(bottomCon);
                }
            }
        });

        // Ends the level as every other passed level ends: the screen closes to the map.
        gotoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public void playAnimation() {
        // Removing first keeps a single copy and avoids the exception addView throws for a view
        // that already has a parent; adding it last draws the overlay above the content.
        ViewGroup mainConentView = mActivity.findViewById(android.R.id.content);
        mainConentView.removeView(this);
        mainConentView.addView(this);
        // Content starts 500 ms after attaching; the activity may have finished in the meantime,
        // so the alive check guards every view and sound call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ContextUtil.activityIsAlive(mActivity)) {
                    return;
                }
                String heroImageJsonPath = TitleManager.getInstance().getHeroImagePath();
                TLog.i("zccokie", String.format("load lottie path: %s", heroImageJsonPath));
                // With no hero path from TitleManager, the bundled level-1 hero loops; otherwise
                // the animation is loaded from that storage path.
                if (TextUtils.isEmpty(heroImageJsonPath)) {
                    heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
                    heroView.setAnimation("lottie/hero/herolevel1/data.json");
                    heroView.setVisibility(VISIBLE);
                    heroView.loop(true);
                    heroView.playAnimation();
                } else {
                    heroView.setVisibility(VISIBLE);
                    LottieAnimUtils.startLottieAnimFromStorage(heroView, heroImageJsonPath, true);
                }

                txtLevelTitle.setText(TitleManager.getInstance().getCurrentTitle());
                heroBgView.loop(false);
                heroBgView.playAnimation();
                heroFgView.loop(true);
                heroFgView.playAnimation();
                SoundManager.getSoundManager().playUpgrade();
            }
        }, 500);
    }

    /**
     * Rewinds every animation to progress 0 and hides what a play reveals; clearing the flags lets
     * the thresholds fire again on the next playAnimation.
     */
    final void resetData() {
        heroBgView.setProgress(0);
        heroBgView.cancelAnimation();
        heroBgView1.setProgress(0);
        heroBgView1.cancelAnimation();
        heroBgView1.setVisibility(View.INVISIBLE);
        heroView.setProgress(0);
        heroView.cancelAnimation();
        heroView.setVisibility(View.INVISIBLE);
        heroFgView.setProgress(0);
        heroFgView.cancelAnimation();

        heroViewCon.setVisibility(View.INVISIBLE);
        bottomCon.setVisibility(View.INVISIBLE);
        isBottomShow = false;
        isHeroShow = false;
    }
}

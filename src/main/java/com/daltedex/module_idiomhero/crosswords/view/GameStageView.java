/*
 * Shows a road of seven stage views with an animated hand pointing at the next stage to play.
 * Progress comes from the finished-level count stored under "KEY_FINISHED_LEVEL". The constructor
 * inflates the layout, gathers the seven StageViews in order and starts the hand animation. It
 * then posts work that places the hand and refreshes the stages once the message queue reaches it.
 * setStageStatus picks the background, gives each stage its 1-based number and wires stage
 * callbacks. Stage clicks go to the external listener, and hand-refresh requests move the hand.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;

import java.util.ArrayList;

public class GameStageView extends FrameLayout {
    private View mRootView;
    private View mBg;
    private LottieAnimationView mLottieHand;

    /**
     * Filled in the order sv_1 to sv_7, so index i is the stage numbered i + 1.
     */
    private ArrayList<StageView> mStageViewList = new ArrayList<>();
    private OnActionListener mOnActionCallback;

    /**
     * Starts as the first road background and is switched in setStageStatus according to progress.
     */
    int currentBgId = R.drawable.idiom_bg_alpha_road_first;

    public GameStageView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and setup happen
        // exactly once.
        this(context, null);
    }

    public GameStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GameStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //布局
        mRootView = inflate(context, R.layout.layout_game_stage_view, this);
        mBg = mRootView.findViewById(R.id.bg);

        bindStageView();
        initHandView();

        // Runs later on the UI thread, so the finished-level preference is read then and not
        // during construction.
        post(() -> {
            // The finished count plus one is the next stage to play. For example, 2 finished
            // levels put the hand on stage 3.
            setHandPosition(PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0) + 1);
            setStageStatus();
        });
    }

    private void bindStageView() {
        mStageViewList.clear();
        mLottieHand = mRootView.findViewById(R.id.lav_simple_hand);
        mStageViewList.add(mRootView.findViewById(R.id.sv_1));
        mStageViewList.add(mRootView.findViewById(R.id.sv_2));
        mStageViewList.add(mRootView.findViewById(R.id.sv_3));
        mStageViewList.add(mRootView.findViewById(R.id.sv_4));
        mStageViewList.add(mRootView.findViewById(R.id.sv_5));
        mStageViewList.add(mRootView.findViewById(R.id.sv_6));
        mStageViewList.add(mRootView.findViewById(R.id.sv_7));
    }

    private void initHandView() {
        if (getContext() != null) {
            LottieAnimUtils.startLottieAnim(mLottieHand, "lottie/hand", true);
        }
    }

    private void setHandPosition(int currentPlay) {
        checkHandShown();
        // Wraps the stage number onto the seven stages. 1 maps to index 0, 8 maps to (7 % 7) = 0,
        // and 14 maps to 6. For 0, Java's % gives -1, which max clamps to 0.
        int position = Math.max(0, Math.min((currentPlay - 1) % 7, 6));
        StageView currentView = mStageViewList.get(position);

        ViewGroup.LayoutParams layoutParams = mLottieHand.getLayoutParams();
        // The hand is only moved when its parent uses ConstraintLayout params. Otherwise it is
        // just made visible where it already is.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clLp = (ConstraintLayout.LayoutParams) layoutParams;
            // Anchors the hand to the stage's start and top edges, offset 8 dp right and 30 dp
            // down.
            clLp.startToStart = currentView.getId();
            clLp.topToTop = currentView.getId();
            clLp.leftMargin = DimentionUtil.dp2px(8);
            clLp.topMargin = DimentionUtil.dp2px(30);
            mLottieHand.setLayoutParams(clLp);
        }

    }

    private void checkHandShown() {
        mLottieHand.setVisibility(VISIBLE);
    }

    public void setStageStatus() {
        int finishedLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);

        // Seven or more finished levels switch to the second background, and fewer switch back to
        // the first. For example, a count of 7 shows idiom_bg_alpha_road_second.
        if (finishedLevel >= 7) {
            if (currentBgId == R.drawable.idiom_bg_alpha_road_first) {
                currentBgId = R.drawable.idiom_bg_alpha_road_second;
            }
        } else {
            if (currentBgId == R.drawable.idiom_bg_alpha_road_second) {
                currentBgId = R.drawable.idiom_bg_alpha_road_first;
            }
        }

        mBg.setBackgroundResource(currentBgId);

        for (int i = 0; i < mStageViewList.size(); i++) {
            StageView mStageView = mStageViewList.get(i);
            // Each stage receives its 1-based number in the road.
            mStageView.setStageStatus(i + 1);
            mStageView.setOnActionCallback(new StageView.OnActionCallback() {
                @Override
                public void onStageClick(int level) {
                    // If no listener has been set, stage clicks are dropped. Because the field is
                    // read at click time, a listener set later still takes effect.
                    if (mOnActionCallback != null) {
                        mOnActionCallback.onStageClick(level);
                    }
                }

                @Override
                public void onRefreshHandPos(int level) {
                    // Lets a stage ask for the hand to move. The level it passes goes through the
                    // same wrap-around as above.
                    setHandPosition(level);
                }
            });
        }

    }

    /**
     * May be called at any time. The stage callbacks read this field when a click happens.
     */
    public void setOnActionCallback(OnActionListener callback) {
        mOnActionCallback = callback;
    }

    public interface OnActionListener {
        void onStageClick(int index);
    }

}

/*
 * Draws one stage node of a level map at a fixed 70 by 100 dp, built from a reward Lottie view, an
 * icon Lottie view, a looping lighting Lottie view and a number label. setStageStatus turns a slot
 * id into an absolute stage number from the stored count of finished levels, then styles the node
 * as the current, cleared or not-yet-reached stage. It also installs a click handler that reports
 * current-stage taps to the OnActionCallback and records a stat event for every tap. Child sizes
 * are applied in a posted runnable, after construction.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.utils.DeprecatedUtils;

import java.util.HashMap;
import java.util.Map;

public class StageView extends RelativeLayout {
    private LottieAnimationView mStageLightingView;
    private LottieAnimationView mStageRewardView;
    private LottieAnimationView mStageIconView;
    private TextView mStageIdTV;
    private OnActionCallback mOnActionCallback;

    public StageView(Context context) {
        super(context);
        initView(context);
    }

    public StageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_alpha_stage, this, true);
        // These casts and the later LayoutParams casts assume the layout holds these ids as Lottie
        // views whose parent is a RelativeLayout; otherwise a ClassCastException is thrown.
        mStageRewardView = findViewById(R.id.lottie_stage_fragment);
        mStageIconView = findViewById(R.id.lottie_stage_icon);
        mStageLightingView = findViewById(R.id.lottie_stage_lighting);
        mStageIdTV = findViewById(R.id.tv_stage_id);

        // The lighting animation loops from creation; setStageStatus later stops and hides it for
        // any stage that is not the current one.
        initStageLighting();

        //after view created refresh layout params
        post(new Runnable() {
            @Override
            public void run() {
                // Deferred through the message queue so it runs after the constructor returns,
                // overriding whatever sizes the layout XML gave these children.
                initViewsParams();
            }
        });
    }

    public void setRewardIconVisible(boolean visible) {
        // setStageStatus overwrites this visibility with VISIBLE or INVISIBLE, so calling this
        // first has no lasting effect.
        mStageRewardView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void initStageLighting() {
        LottieAnimUtils.startLottieAnim(mStageLightingView, "lottie/stage_lighting", true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured against the incoming spec first, and then the node's own size
        // is forced to 70 by 100 dp whatever the parent asked for.
        setMeasuredDimension(DeprecatedUtils.dip2px(getContext(), 70), DeprecatedUtils.dip2px(getContext(), 100));
    }

    private void initViewsParams() {
        // Only the icon is null-checked; the reward and lighting views are assumed present.
        if (mStageIconView == null) {
            return;
        }
        LayoutParams fragmentParams = (LayoutParams) mStageRewardView.getLayoutParams();
        if (fragmentParams == null) {
            fragmentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        LayoutParams iconParams = (LayoutParams) mStageIconView.getLayoutParams();
        if (iconParams == null) {
            iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        LayoutParams lightParams = (LayoutParams) mStageLightingView.getLayoutParams();
        if (lightParams == null) {
            lightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // The reward badge is 48 dp square with a 25 dp top margin, while the icon is 48 by 40 dp;
        // its bottom margin of 10 is raw pixels, not dp.
        fragmentParams.width = DeprecatedUtils.dip2px(getContext(), 48);
        fragmentParams.height = DeprecatedUtils.dip2px(getContext(), 48);
        fragmentParams.setMargins(0, DeprecatedUtils.dip2px(getContext(), 25), 0, 0);

        iconParams.width = DeprecatedUtils.dip2px(getContext(), 48);
        iconParams.height = DeprecatedUtils.dip2px(getContext(), 40);
        iconParams.setMargins(0, DeprecatedUtils.dip2px(getContext(), 0), 0, 10);

        lightParams.width = DeprecatedUtils.dip2px(getContext(), 60);
        lightParams.height = DeprecatedUtils.dip2px(getContext(), 50);

        mStageRewardView.setLayoutParams(fragmentParams);
        mStageIconView.setLayoutParams(iconParams);
        mStageLightingView.setLayoutParams(lightParams);
    }

    @SuppressLint("DefaultLocale")
    public void setStageStatus(final int id) {
        // Defaults to 0 finished levels, so the first stage counts as the current one.
        final int finishedLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        final int nextLevelStage = finishedLevel + 1;

        // Integer division finds the start of a page of seven; for example, finishedLevel 9 with
        // id 3 gives 9/7=1, 1*7=7, 7+3=10, which equals nextLevelStage, so that node is drawn as
        // current.
        final int realStageNum = finishedLevel / 7 * 7 + id;

        mStageIdTV.setText(String.format("%d", realStageNum));
        //set icon
        if (realStageNum == nextLevelStage) {
            //处于当前进度
            mStageIconView.setImageResource(R.drawable.idiom_icon_big_stage_normal);
            mStageRewardView.setImageResource(R.drawable.idiom_icon_fragment_bubble_fragment);
            mStageLightingView.setVisibility(VISIBLE);
            mStageLightingView.playAnimation();

            // The hand pointer refresh is reported only for the current stage, using the slot id
            // rather than the absolute number.
            if (mOnActionCallback != null) {
                mOnActionCallback.onRefreshHandPos(id);
            }
        } else if (realStageNum < nextLevelStage) {
            //处于通关状态
            mStageIconView.setImageResource(R.drawable.idiom_icon_small_stage_clear);
            mStageRewardView.setImageResource(R.drawable.idiom_icon_small_red_flag);
            mStageLightingView.cancelAnimation();
            mStageLightingView.setVisibility(GONE);
        } else {
            //处于不可达状态
            mStageIconView.setImageResource(R.drawable.idiom_icon_small_stage_normal);
            mStageRewardView.setImageResource(R.drawable.idiom_icon_fragment_bubble_fragment);
            mStageLightingView.cancelAnimation();
            mStageLightingView.setVisibility(GONE);
        }

        // This runs after the status branch and overrides any earlier visibility; INVISIBLE still
        // reserves the badge's space in the layout.
        if (IdiomHeroEntry.canShowBenefit()) {
            mStageRewardView.setVisibility(VISIBLE);
        } else {
            mStageRewardView.setVisibility(INVISIBLE);
        }

        //set onclick
        setOnClickListener(v -> {
            // The handler captures realStageNum and nextLevelStage from when setStageStatus ran,
            // so a node must be re-rendered after progress changes; each call replaces the
            // previous handler.
            Map<String, Object> map = new HashMap<>();
            map.put("event", "key_stage_click");

            if (realStageNum == nextLevelStage) {
                if (mOnActionCallback != null) {
                    mOnActionCallback.onStageClick(id);
                }
                // The stage_status codes are 1 current, 2 not reached (which also shows a toast),
                // and 0 cleared; only the current stage calls onStageClick.
                map.put("stage_status", 1);
            } else if (realStageNum > nextLevelStage) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "通过本关卡即可获得奖励");
                map.put("stage_status", 2);
            } else {
                //处于通关状态
                map.put("stage_status", 0);
            }
            map.put("stage_num", realStageNum);
            // One stat event is recorded per tap in all three cases.
            StatRecorder.record(StatConstants.MATRIX_PATH, map);
        });
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        mOnActionCallback = onActionCallback;
    }

    /**
     * Both methods receive the slot id passed to setStageStatus, not the absolute stage number.
     */
    public interface OnActionCallback {
        void onRefreshHandPos(int stage);

        void onStageClick(int stage);
    }
}

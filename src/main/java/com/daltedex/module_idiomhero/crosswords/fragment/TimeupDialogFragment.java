/*
 * Shows the time-up dialog after a timed round: how many opponents were beaten, how many
 * challenges remain today, and a countdown that moves on by itself when it runs out. TimerUtil
 * reports each tick to onTimeChanged, and a tick below 1 takes the next-time path, which asks
 * IToGamePrepareListener to prepare with 1 when online. The redo button instead starts a rewarded
 * ad or, when no ad is due, calls onVideoClosed, which dismisses the dialog and reports
 * onGameContinue(2). Clicks pass through TracerAspect to onClick_aroundBody0, which records a stat
 * event and then stops the timer, so the countdown no longer takes the next-time path after a
 * click.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.listener.IGameContinueListener;
import com.daltedex.module_idiomhero.crosswords.listener.ITaskTimeListener;
import com.daltedex.module_idiomhero.crosswords.listener.IToGamePrepareListener;
import com.daltedex.module_idiomhero.crosswords.view.GradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.TextStyleUtil;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class TimeupDialogFragment extends AdDialogFragment implements View.OnClickListener, ITaskTimeListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    // join point for the click tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("TimeupDialogFragment.java", TimeupDialogFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.TimeupDialogFragment",
                        "android.view.View", "v", "", "void"), 154);
    }

    /**
     * A negative gameCount hides the remaining-challenges line, and null listeners are skipped.
     * The values live only in fields, not in fragment arguments.
     */
    public static TimeupDialogFragment newInstance(int count, int gameCount, IToGamePrepareListener prepareListener, IGameContinueListener continueListener) {
        TimeupDialogFragment fragment = new TimeupDialogFragment();
        fragment.mSuccessCount = count;
        fragment.mGameCount = gameCount;
        fragment.mToGamePrepareListener = prepareListener;
        fragment.mGameContinueListener = continueListener;
        return fragment;
    }

    private TextView tvClose;
    private View btnRedo;
    private GradientColorFontTextView tvText;
    private TextView tvLeftGameCount;
    private TextView tvCountdown;

    private int mSuccessCount;
    private int mGameCount;

    private IToGamePrepareListener mToGamePrepareListener;
    private IGameContinueListener mGameContinueListener;
    /**
     * Passed to TimerUtil as the countdown length; onTimeChanged treats any tick below 1 as the
     * end.
     */
    private static final int CD_SECONDS = 11;
    private TimerUtil mTimerUtil;

    /**
     * Set by stopTimer and never cleared; once it is set, a final tick of 0 only updates the label
     * instead of leaving the dialog.
     */
    private boolean timerStop = false;

    /**
     * Called directly from redo and from its retry when no ad is due; it dismisses the dialog
     * before reporting onGameContinue(2).
     */
    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        dismissAllowingStateLoss();
        if (mGameContinueListener != null) {
            mGameContinueListener.onGameContinue(2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeup_dialog_exp, container, false);
        tvClose = view.findViewById(R.id.btn_next_time);
        tvClose.setOnClickListener(this);
        btnRedo= view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        tvText = view.findViewById(R.id.text);
        tvLeftGameCount = view.findViewById(R.id.tv_left_game_count);
        tvCountdown = view.findViewById(R.id.tv_countdown);

        // Requested before the content is set, as requestFeature requires.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Consuming every back-key event, together with setCancelable(false), leaves the buttons
        // and the countdown as the only ways out.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            // The window has a fixed width from the base module's dimen_320 and a wrap-content
            // height, centered over a transparent background.
            window.setLayout(getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The show event is recorded before init starts the countdown; init depends on the views
        // found in onCreateView.
        StatRecorder.record("path_idiomsword_wulin", "event", "value_wulin_timeup_dialog_show");
        init();
    }

    private void init() {
        tvText.setText("你击败了" + mSuccessCount + "名对手！");
        // A negative count hides the line, but INVISIBLE keeps its space in the layout.
        if (mGameCount < 0) {
            tvLeftGameCount.setVisibility(View.INVISIBLE);
        } else {
            tvLeftGameCount.setVisibility(View.VISIBLE);
            String fullText = String.format("今天还剩%s次挑战机会", mGameCount);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
            // The coloured span runs from just after 剩 up to 次, which is exactly the inserted
            // count. For 3 the text is 今天还剩3次挑战机会, with 剩 at index 3 and 次 at 5, so the span is
            // [4, 5); for 12 it is [4, 6).
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d50200")), fullText.indexOf("剩")+1, fullText.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLeftGameCount.setText(spannableStringBuilder);
        }
        // The close link appears, underlined, 2000 ms after init.
        tvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextStyleUtil.setUnderline(tvClose);
                tvClose.setVisibility(View.VISIBLE);
            }
        }, 2000);
        // The timer starts last, after the labels are filled, and init is the only place
        // mTimerUtil is assigned, so stopTimer depends on init having run.
        mTimerUtil = new TimerUtil(this, CD_SECONDS);
        mTimerUtil.doTimeStart();
    }

    static final void onClick_aroundBody0(TimeupDialogFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.btn_next_time) {
            StatRecorder.record("path_idiomsword_wulin", "event", "value_wulin_timeup_dialog_close");
            fragment.doNextTime();
        } else if (id == R.id.btn_redo) {
            StatRecorder.record("path_idiomsword_wulin", "event", "value_wulin_timeup_dialog_restart");
            if (NetworkUtil.isConnected(fragment.getContext())) {
                if (IdiomHeroEntry.shouldShowAd()) {
                    fragment.mAdHelper.startRewardAD();
                } else {
                    fragment.onVideoClosed();
                }
            } else {
                fragment.showRedoNetErrorDialog();
            }
        }
        // This runs after either branch, so a click's own navigation happens before the countdown
        // is paused and blocked.
        fragment.stopTimer();
    }

    // the click is routed through the autotrack tracer aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundViewClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected int getTu() {
        return AdConstants.AD_COMPETE_RESTART_TU;
    }

    /**
     * Retry dialog for the next-time path: reconnect checks the network again and repeats
     * onToGamePrepare(1), or shows a toast while still offline; cancel leaves the time-up dialog
     * as it is.
     */
    private void showNetErrorDialog() {
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    if (mToGamePrepareListener != null) {
                        mToGamePrepareListener.onToGamePrepare(1);
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
                // nothing
            }
        });
        dialog.show();
    }

    /**
     * Retry dialog for the redo path, repeating the choice between the ad and continuing once the
     * network is back.
     */
    private void showRedoNetErrorDialog() {
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    if (IdiomHeroEntry.shouldShowAd()) {
                        mAdHelper.startRewardAD();
                    } else {
                        onVideoClosed();
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
                // nothing
            }
        });
        dialog.show();
    }

    @Override
    public void onTimeChanged(int second) {
        // Ticks that arrive after the activity behind the base class's mContext is gone are
        // dropped, so no view or listener is touched then.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }

        // For example, with timerStop false a tick of 0 takes the next-time path, while with
        // timerStop true the same tick just shows 0; a tick of 1 or more is only displayed.
        if (second < 1 && !timerStop)//倒计时结束
        {
            doNextTime();
        } else
        {
            tvCountdown.setText(""+second);
        }
    }

    /**
     * Shared by the close button and the expired countdown; it does not dismiss this dialog.
     */
    private void doNextTime() {
        if (NetworkUtil.isConnected(getContext())) {
            if (mToGamePrepareListener != null) {
                mToGamePrepareListener.onToGamePrepare(1);
            }
        } else {
            showNetErrorDialog();
        }
    }

    private void stopTimer() {
        // The flag is set before the pause, so the rule against advancing automatically holds even
        // if another tick is still delivered.
        timerStop = true;
        mTimerUtil.doTimePause();
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        /**
         * Ignores args in favour of the state captured at construction, and returns null because
         * onClick is void.
         */
        @Override
        public Object run(Object[] args) {
            // Unpacks state in the order onClick packs it: fragment, view, join point.
            Object[] state = this.state;
            TimeupDialogFragment.onClick_aroundBody0((TimeupDialogFragment) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}

/*
 * Shows the user's stamina count in a header view, keeps it in step with the server and opens the
 * dialogs for running out of stamina or topping it up. bindActivity must come first: it stores the
 * activity, the extra-offer flag and the callback, then fetches stamina. Most replies to fetching,
 * adding and using stamina pass through updateUserHp into bind, which refreshes the count, the
 * gain pulse, the shared countdown timer and the extra offer, then notifies the DataCallBack. The
 * countdown timer is a process-wide singleton, so this view registers its own callback and, on
 * detach, unhooks it only if no other view has taken it over. When asked for, a loading dialog
 * appears only after a one-second wait, and detach unsubscribes the stamina-use request and drops
 * that dialog.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetExtraTicketDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetExtraTicketDoubleDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;

import rx.subscriptions.CompositeSubscription;

public class HPTabView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Holds the stamina-use request so onDestroy can unsubscribe it; a reply arriving after detach
     * is then not delivered.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private TextView ticketTime;
    private ImageView ticketGain;
    private TextView ticketCount;
    private TicketTimeCountManager ticketTimer;
    private TicketTimeCountManager.TicketTimerCallBack ticketCallBack;
    /**
     * Set to null again when a fetch fails, which makes hasHp open the network error dialog
     * instead of letting play start.
     */
    private UserHpModel currentUserHp;
    private AppCompatActivity mActivity;
    /**
     * Set by bindActivity; together with canShowExtraTicket it decides whether bind offers the
     * extra-stamina dialog at low stamina.
     */
    private boolean isShowExtraTicket = false;
    /**
     * Starts true and only ever becomes false (after adding or using stamina, or once the offer is
     * shown), so the offer appears at most once per view instance.
     */
    private boolean canShowExtraTicket = true;
    private DataCallBack mCallBack;
    /**
     * Pulse on the gain icon while stamina is empty; kept in a field so a refill or a tap can
     * cancel it.
     */
    private ScaleAnimation mGainScaleAnim;
    private LoadingDialog loadingDialog;
    /**
     * Posted with a one-second delay by showLoadingDialog; removing it before it runs means a fast
     * reply never shows the dialog. The dialog is created on first use and reused.
     */
    private Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show(mActivity);
            }
        }
    };
    public HPTabView(Context context) {
        super(context);
        initView();
    }

    public HPTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HPTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the stamina layout into this view and makes the whole view the tap target that
     * opens the add-stamina dialog.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.include_show_hp, this);
        ticketTime = view.findViewById(R.id.ticket_time);
        ticketGain = view.findViewById(R.id.ticket_gain);
        ticketCount = view.findViewById(R.id.ticket_count);
        setOnClickListener(this);
    }

    /**
     * Every dialog and toast uses mActivity, and bind needs currentUserHp, which this first fetch
     * supplies without a loading dialog.
     */
    public void bindActivity(AppCompatActivity activity, boolean isShowExtraTicket, DataCallBack callBack) {
        mActivity = activity;
        this.isShowExtraTicket = isShowExtraTicket;
        this.mCallBack = callBack;
        getUserHP(false);
    }

    /**
     * The stamina last answered, or null while none was.
     */
    public UserHpModel getUserHpModel() {
        return currentUserHp;
    }

    /**
     * Precondition: currentUserHp is non-null; updateUserHp only calls this after its null check.
     */
    public void bind() {

        ticketCount.setText(String.valueOf(currentUserHp.cur_hp));

        // At zero or below, the gain icon pulses to invite a refill; each such bind replaces any
        // earlier animation object with a new one.
        if (currentUserHp.cur_hp <= 0) {
            mGainScaleAnim = AnimationUtil.initScaleAnim();
            if (mGainScaleAnim != null) {
                ticketGain.startAnimation(mGainScaleAnim);
            }
        } else if (mGainScaleAnim != null) {
            mGainScaleAnim.cancel();
        }

        // Below the default, the shared timer counts toward the next refill. For example, cur_hp 7
        // of default_hp 10 shows the countdown, while 10 of 10 stops the timer and shows a full
        // label.
        if (currentUserHp.cur_hp < currentUserHp.default_hp) {
            ticketTime.setVisibility(VISIBLE);
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.setUserHpModelInfo(currentUserHp);
            // A fresh callback on each bind replaces the one the singleton held; onDestroy
            // compares against this reference to know whether the timer still belongs to this
            // view.
            ticketCallBack = new TicketTimeCountManager.TicketTimerCallBack() {
                @Override
                public void onTick(String time) {
                    ticketTime.setText(time);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the server is asked again, so the new count and the
                    // next countdown come from its answer.
                    getUserHP(false);
                }
            };
            ticketTimer.setOnTicketCallBack(ticketCallBack);
            ticketTimer.startCountTime();
        } else {
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.stopCurrentTimer();
            ticketTime.setText("已满");
        }
        // Offers extra stamina at 1 or fewer, for example cur_hp 1 on a screen bound with
        // isShowExtraTicket true, as long as the offer is still allowed.
        if (isShowExtraTicket && canShowExtraTicket && currentUserHp.cur_hp <= 1) {
            showExtraTicketDialog();

        }
        if (mCallBack != null) {
            mCallBack.update();
        }
    }

    /**
     * showLoading only schedules the delayed dialog; both callbacks dismiss it before updating.
     */
    public void getUserHP(boolean showLoading) {
        showLoadingDialog(showLoading);
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoadingDialog();
                // On failure with no value stored under this preference key, a local model of 10
                // out of 10 with cur_ts in epoch seconds is bound. Otherwise null is passed, which
                // opens the network error dialog.
                if (TextUtils.isEmpty(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""))) {
                    long current = System.currentTimeMillis() / 1000;
                    UserHpModel userHpModel = new UserHpModel();
                    userHpModel.cur_hp = 10;
                    userHpModel.default_hp = 10;
                    userHpModel.cur_ts = current;
                    updateUserHp(userHpModel);
                } else {
                    updateUserHp(null);
                }
            }

            @Override
            public void onSuccess(UserHpModel data) {
                dismissLoadingDialog();
                updateUserHp(data);
            }
        });
    }

    /**
     * Stores the model even when the activity is gone, but only touches UI while the activity is
     * alive; null opens the retryable network error dialog instead of binding.
     */
    public void updateUserHp(UserHpModel userHpModel) {
        currentUserHp = userHpModel;
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        if (userHpModel == null) {
            showNetErrorDialog("getUserHP");
            return;
        }
        currentUserHp = userHpModel;
        bind();
    }

    /**
     * Asks the server to grant stamina by addTimes: 2 from the add dialog or 4 from the extra
     * offer. A failed call only shows a toast. A not-ok reply picks one of two toasts by comparing
     * cur_hp with 98 and is still bound, so the shown count follows the server.
     */
    private void addUserHp(int addTimes) {
        showLoadingDialog(true);
        canShowExtraTicket = false;
        ApiService.getInstance().addUserHp(addTimes, new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoadingDialog();
                Toast.makeText(mActivity, "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel result) {
                dismissLoadingDialog();
                if (result == null) {
                    Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!result.is_ok) {
                    if (result.cur_hp >= 98) {
                        Toast.makeText(mActivity, "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
                updateUserHp(result);
            }
        });
    }

    /**
     * Consumes stamina on the server. An ok reply broadcasts msg_consume_hp, rebinds and passes
     * the model to callback. A not-ok or empty reply shows a toast and calls onError(null). A
     * transport error clears the model, shows the network dialog and forwards the throwable.
     * callback may be null.
     */
    public void useUserHp(final ApiService.ObserverCallBack<UserHpModel> callback) {
        showLoadingDialog(true);
        canShowExtraTicket = false;
        ApiService.ObserverCallBack<BaseResponse<UserHpModel>> observer = new ApiService.ObserverCallBack<BaseResponse<UserHpModel>>() {
            @Override
            public void onNext(BaseResponse<UserHpModel> response) {
                // With the activity gone, the method returns before dismissing the loading dialog
                // or calling callback.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                dismissLoadingDialog();
                if (response != null && response.isSuccess() && response.result != null && response.result.is_ok) {
                    LiveEventBus.get().with("msg_consume_hp", Boolean.class).post(true);
                    updateUserHp(response.result);
                    if (callback != null) {
                        callback.onNext(response.result);
                    }
                    return;
                }
                Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                updateUserHp(null);
                showNetErrorDialog("useUserHp");
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        mSubscription.add(ApiService.getInstance().useUserHp(observer));
    }

    /**
     * Check this before spending stamina. It returns false when the activity is gone, when no
     * stamina is known (network dialog) or when stamina is at zero or below (add-stamina dialog).
     */
    public boolean hasHp() {
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return false;
        }
        if (currentUserHp == null) {
            showNetErrorDialog("getUserHP");
            return false;
        }
        if (currentUserHp.cur_hp <= 0) {
            showAddHpDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap anywhere on the view stops the pulse, records the tap under the stat path and
        // opens the add-stamina dialog.
        SoundManager.getSoundManager().playClickEnter();
        if (mGainScaleAnim != null) {
            mGainScaleAnim.cancel();
        }
        StatRecorder.recordEvent(getPath(), "click_hp_add");
        showAddHpDialog();
    }

    /**
     * The stat path comes from a view tag; a missing or empty tag falls back to
     * StatConstants.MATRIX_PATH.
     */
    private String getPath() {
        String path = (String) getTag(R.id.stat_path);
        if (TextUtils.isEmpty(path)) {
            path = StatConstants.MATRIX_PATH;
        }
        return path;
    }

    private String getKey() {
        String key = (String) getTag(R.id.stat_key);
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        return key;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * true schedules the dialog after one second; false cancels the pending post and closes a
     * visible dialog.
     */
    private void showLoadingDialog(boolean show) {
        if (show) {
            postDelayed(dialogRunnable, 1000);
        } else {
            removeCallbacks(dialogRunnable);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void dismissLoadingDialog() {
        removeCallbacks(dialogRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * type names the failed request; onReconnect refetches stamina, with the loading dialog, only
     * for getUserHP and does nothing for other types.
     */
    private void showNetErrorDialog(final String type) {
        SoundManager.getSoundManager().playNetworkError();
        NetErrorDialog dialog = new NetErrorDialog(mActivity);
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (TextUtils.equals(type, "getUserHP")) {
                    getUserHP(true);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * A closed reward video grants 2 stamina through addUserHp; errors are ignored.
     */
    private void showAddHpDialog() {
        AddHpDialog dialog = new AddHpDialog(mActivity, currentUserHp);
        dialog.setCallback(new AddHpDialog.AdCloseCallback() {
            @Override
            public void onVideoClosed() {
                addUserHp(2);
            }

            @Override
            public void onError() {
            }
        });
        dialog.show();
    }

    /**
     * Runs on detach. While the shared timer still calls this view, it resets the timer's state
     * and clears the callback, so the singleton stops updating a detached view; a timer that
     * another header has bound since runs on. A loading dialog still pending is dropped, as its
     * answer no longer comes.
     */
    public void onDestroy() {
        if (ticketTimer != null) {
            ticketTimer = null;
        }
        mSubscription.clear();
        dismissLoadingDialog();
        if (TicketTimeCountManager.getInstance().getOnTicketCallBack() == ticketCallBack) {
            TicketTimeCountManager.getInstance().stopCurrentTimer();
            TicketTimeCountManager.getInstance().setOnTicketCallBack(null);
            TicketTimeCountManager.getInstance().setUserHpModelInfo(null);
        }
    }

    /**
     * Chained offer: closing the first video grants 4 stamina and opens a second offer that grants
     * 4 more when its video closes. canShowExtraTicket is cleared whether or not the dialog is
     * shown, so bind does not offer it again.
     */
    private void showExtraTicketDialog() {
        GetExtraTicketDialog dialog = new GetExtraTicketDialog(mActivity, 4);
        dialog.setCallback(new GetExtraTicketDialog.AdCloseCallback() {
            @Override
            public void onVideoClosed() {
                if (ContextUtil.activityIsAlive(mActivity)) {
                    addUserHp(4);
                    GetExtraTicketDoubleDialog extraDialog = new GetExtraTicketDoubleDialog(mActivity, 4);
                    extraDialog.setCallback(new GetExtraTicketDoubleDialog.AdCloseCallback() {
                        @Override
                        public void onVideoClosed() {
                            if (ContextUtil.activityIsAlive(mActivity)) {

                                addUserHp(4);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    extraDialog.show();
                }
            }

            @Override
            public void onError() {
            }
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        canShowExtraTicket = false;
    }


    /**
     * Called at the end of every bind, after the count and the timer are updated.
     */
    public interface DataCallBack {
        void update();
    }


}

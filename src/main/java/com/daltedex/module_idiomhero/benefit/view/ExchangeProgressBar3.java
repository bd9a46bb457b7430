/*
 * A tappable prize progress bar: a ProgressBar filling the frame with a centered white label that
 * shows how far a prize's pieces are collected and reacts to taps based on the prize status.
 * Calling bind(BenefitPrizeInfo) stores the prize and sets the label, the progress and whether
 * taps are handled. A tap inside BenefitCenterActivity logs a stat event and then does one of
 * three things: opens the exchange screen, shows a "not enough pieces" dialog, or, for prize id
 * 10, runs a chain of checks. That chain is doCoin, which checks the network, then
 * refreshExchangeInfo, which posts an exchange request, then exchangeCoin, which adds 50 coins
 * when the server reports is_ok. onClick reads mPrizeInfo, so bind must run before the first tap.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitExchangeActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ExchangeProgressBar3 extends FrameLayout implements View.OnClickListener {

    private ProgressBar mProgressView;
    private TextView mTv;
    private BenefitPrizeInfo mPrizeInfo;
    /**
     * Defaults to true; setCanClick(false) makes onClick return at once, whatever status was
     * bound.
     */
    private boolean mCanClick = true;

    public ExchangeProgressBar3(Context context) {
        super(context);
        init(context);
    }

    public ExchangeProgressBar3(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each constructor adds the progress bar and the label.
        init(context);
    }

    public ExchangeProgressBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a null root the inflated bar is not attached yet, so it is added next with
        // MATCH_PARENT params to fill the frame.
        mProgressView = (ProgressBar) inflate(getContext(), R.layout.view_prize_progress, null);
        LayoutParams pgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mProgressView, pgLayoutParams);

        // The label is added after the bar, so FrameLayout draws it on top of the bar, centered.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.WHITE);
        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER;
        addView(textView, tvLp);
        mTv = textView;
    }

    /**
     * 进度
     * @param status         等于0表示碎片未集齐，等于1表示可兑换，等于2表示已兑换，其他为未知状态
     */
    private void bind(final int totalCount, final float count, int status) {
        if (status == 0) {
            // The label and progress updates run later on the UI thread through post, but the
            // click listener is set right away.
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText(String.format("%s/%s", count, totalCount));
                    // count is a float, so the division is not truncated; count 3 and totalCount
                    // 10 give 30, and the label reads "3.0/10" because %s prints the float.
                    int progress = (int) (count / totalCount * 100);
                    mProgressView.setProgress(progress);
                }
            });
            // Statuses 0 and 1 register this view as its own click listener; the other branches
            // only call setClickable(false).
            setOnClickListener(this);
        } else if (status == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("兑换");
                    mProgressView.setProgress(100);
                }
            });

            setOnClickListener(this);
        } else if (status == 2){
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("已兑换");
                    mProgressView.setProgress(0);
                }
            });

            setClickable(false);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("未知状态");
                    mProgressView.setProgress(0);
                }
            });

            setClickable(false);
        }
    }

    public void bind(BenefitPrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        // Stores the prize first because onClick later reads its status, prizeId, title and
        // imgUrl.
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    @Override
    public void onClick(View v) {
        // Returns without doing anything when ClickUtils.isFastClick() reports true.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (!mCanClick) {
            return;
        }

         // The actions below cast the context to BenefitCenterActivity; any other host only gets a
         // toast.
         if (getContext() instanceof BenefitCenterActivity) {
             BenefitCenterActivity activity = (BenefitCenterActivity) getContext();
             if (mPrizeInfo.status == 1) {  // 跳转兑换页面
                 // 统计
                 {
                     Map<String, Object> params = new HashMap<>();
                     params.put("event", "prize_exchange_click");
                     params.put("prize_id", mPrizeInfo.prizeId);
                     StatRecorder.record("path_benefit_center", params);
                 }

                 // Prize id 10 is handled here through doCoin; every other exchangeable prize
                 // opens BenefitExchangeActivity with its id, title and image URL.
                 if (mPrizeInfo.prizeId != 10) {
                     BenefitExchangeActivity.startBenefitExchangeActivity(activity, mPrizeInfo.prizeId, mPrizeInfo.title,
                             mPrizeInfo.imgUrl);
                 } else {
                     doCoin();
                 }
             } else if (mPrizeInfo.status == 0) { // 兑换弹窗，集齐10个xxx碎片即可兑换，闯关可加速集齐！
                 {
                     Map<String, Object> params = new HashMap<>();
                     params.put("event", "prize_un_complete_click");
                     params.put("prize_id", mPrizeInfo.prizeId);
                     StatRecorder.record("path_benefit_center", params);
                 }

                 // The prize title fills both %s slots, and the count 10 is written into the text
                 // itself rather than taken from totalCount.
                 String message = String.format("集齐10个%s碎片即可兑换%s！闯关可加速集齐！",
                         mPrizeInfo.title, mPrizeInfo.title);
                 BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(mPrizeInfo.imgUrl,
                         "碎片不足", message);
                 // The dialog is added by tag without a container; commitAllowingStateLoss lets
                 // the commit go ahead even after the activity has saved its state.
                 activity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog")
                         .commitAllowingStateLoss();
             }
         } else {
             ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
         }
    }

    /**
     * Stops with a toast when offline; otherwise the server exchange must succeed before any coins
     * are added.
     */
    private void doCoin() {
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }

        refreshExchangeInfo();
    }

    private void exchangeCoin() {
        // Requests 50 coins; observeOn the main thread makes the subscriber callbacks, which show
        // toasts and refresh the activity, run on the UI thread.
        CoinManager.getInst().addCoin(50).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(BackgroundExecutor.postui()).subscribe(new Subscriber<NetCoinStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
            }

            @Override
            public void onNext(NetCoinStatus status) {
                if (status == NetCoinStatus.NET_SUCCESS) {
                    // Inside BenefitCenterActivity, fetchData reloads the page data; any other
                    // host only gets a toast asking the user to reopen the page.
                    if (getContext() instanceof BenefitCenterActivity) {
                        ((BenefitCenterActivity)getContext()).fetchData();
                        ToastUtil.showMessage(getContext(), "成功领取元宝");
                    } else {
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), "成功领取元宝，请退出当前页面再进来刷新下");
                        }
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                }
            }
        });
    }


    /**
     * Posts a benefit exchange for prize id 10 and calls exchangeCoin only when the server returns
     * is_ok.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();

        int prizeId = 10;
        params.put("type", "benefit");
        params.put("prize_id", prizeId);
        // The name, phone, address and id_num fields are sent as the Character '-' rather than as
        // strings.
        params.put("name", '-');
        params.put("phone", '-');
        params.put("address", '-');
        params.put("id_num", '-');

        ApiService.getInstance().postBenefitLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                // A null response or a null result is treated like a network error, and
                // exchangeCoin is not called.
                if (response == null || response.result == null) {
                    if (getContext() != null) {
                        ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                    }

                    return;
                }

                if (response.result.is_ok) {
                    exchangeCoin();
                } else {
                    if (getContext() != null) {
                        // Shows the server's own msg after the error prefix.
                        ToastUtil.showMessage(getContext(), "服务器错误，" + response.result.msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                }
            }
        });
    }

    /**
     * Only changes the mCanClick flag; the label, progress and listener set by bind stay as they
     * are.
     */
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

}

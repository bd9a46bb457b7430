/*
 * Shows a prize's collection progress as a clipped bar with a centred label drawn on top, and
 * handles taps that redeem the prize. bind(prizeInfo) stores the prize for onClick and uses its
 * status to choose the label, the fill level and whether taps are accepted. A tap on a status-1
 * prize records statistics and then either opens the exchange screen or, for prize id 10, runs a
 * chain of steps. That chain checks connectivity, posts an exchange request, and only if the
 * server accepts it adds 50 coins and broadcasts a prize-list refresh event.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitExchangeActivity;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AlphaExchangeProgressBar extends FrameLayout implements View.OnClickListener {
    private ImageView mClipImageView;
    /**
     * Taken from the image in the inflated layout, so that image's drawable must be a ClipDrawable
     * or the cast in init fails. Its level runs from 0 (nothing shown) to 10000 (full).
     */
    private ClipDrawable mClipDrawable;
    private TextView mTv;

    /**
     * Null until bind is called. onClick reads it, and clicks are only wired up inside bind.
     */
    private BenefitPrizeInfo mPrizeInfo;

    public AlphaExchangeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public AlphaExchangeProgressBar(Context context, AttributeSet attrs) {
        // Each constructor calls init(), which creates mTv and mClipDrawable; bind() relies on
        // mTv.
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added to fill this frame. The label added afterwards
        // therefore draws above the bar.
        View rootView = inflate(getContext(), R.layout.view_clip_progress, null);
        mClipImageView = rootView.findViewById(R.id.progress);
        mClipDrawable = (ClipDrawable) mClipImageView.getDrawable();
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tv = new HanRoundedTextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setShadowLayer(2f, 1f, 1f, Color.parseColor("#B46913"));
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The label sits centred over the bar, raised by a 4.5 dp bottom margin.
        lp.bottomMargin = DimentionUtil.dp2px(4.5f);
        addView(tv, lp);
        mTv = tv;
    }

    public AlphaExchangeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * prizeInfo must be non-null. Its count is widened to float for the progress arithmetic.
     */
    public void bind(BenefitPrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    private void bind(int total, float progress, int status) {
        if (status == 0) {
            // Because progress is a float, the text reads for example "3.0/10" for a count of 3
            // out of 10. The same text is set again in the posted runnable.
            mTv.setText(String.format("%s/%s", progress, total));
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText(String.format("%s/%s", progress, total));
                    // For example, 3 of 10 gives level 30. 49 of 50 gives 98, which the next line
                    // lowers to 95, so the bar only looks full when count reaches total.
                    int level = (int) ((progress / total) * 100);
                    // 95%到100%之间的进度按95%显示
                    level = level > 95 && level < 100 ? 95 : level;
                    setLevel(level);
                }
            });
            // Status 0 also gets the listener, but onClick only records the stat event for it and
            // does not redeem anything.
            setOnClickListener(this);
        } else if (status == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("兑换");
                    setLevel(100);
                }
            });
            setOnClickListener(this);
        } else if (status == 2) {
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("已兑换");
                    setLevel(0);
                }
            });
            // If an earlier bind set the listener, the listener stays attached. Turning clickable
            // off here stops taps from reaching it.
            setClickable(false);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mTv.setText("未知状态");
                    setLevel(0);
                }
            });
            setClickable(false);
        }

    }

    /**
     * Maps a 0–100 percentage onto the drawable's 0–10000 level range, so 95 becomes 9500.
     */
    private void setLevel(int percent) {
        if (mClipDrawable != null) {
            mClipDrawable.setLevel((int) (((percent / 100f)) * 10000));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored before any statistics are recorded.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (getContext() instanceof AppCompatActivity) {

            // This event is recorded for every accepted tap in an activity context, whatever the
            // prize status.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("event", "alpha_exchange");
            paramsMap.put("alpha_exchange", mPrizeInfo.prizeId);
            StatRecorder.record("path_benefit_map", paramsMap);

            AppCompatActivity activity = (AppCompatActivity) getContext();
            if (mPrizeInfo.status == 1) {
                Map<String, Object> paramsMap1 = new HashMap<>();
                paramsMap1.put("event", "prize_exchange_click");
                paramsMap1.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", paramsMap1);

                // Prize id 10 is redeemed in place through the coin flow. Every other id opens the
                // exchange screen with its id, title and image URL.
                if (mPrizeInfo.prizeId != 10) {
                    BenefitExchangeActivity.startBenefitExchangeActivity(activity,
                            mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                } else {
                    doCoin();
                }
            }
        } else {
            // Shown whenever the view's context is not an AppCompatActivity.
            ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
        }

    }

    private void doCoin() {
        // With no connection, a toast is shown and no request is sent.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }

        refreshExchangeInfo();

    }

    /**
     * Adds 50 coins and delivers the result on the main thread. Only NET_SUCCESS posts true to
     * "msg_stage_refresh_prize_list" so that listeners reload the prize list. Any other status, or
     * an error, only shows a toast.
     */
    private void exchangeCoin() {
        CoinManager.getInst().addCoin(50L).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(new Subscriber<NetCoinStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                    }

                    @Override
                    public void onNext(NetCoinStatus netCoinStatus) {
                        if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                            LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);
                        } else {
                            ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Sends the exchange request for prize id 10. The name, phone, address and id_num entries are
     * each the boxed char '-', not a String. The coin step runs only when the response's result
     * reports is_ok.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        params.put("prize_id", 10);
        params.put("name", '-');
        params.put("phone", '-');
        params.put("address", '-');
        params.put("id_num", '-');

        ApiService.getInstance().postBenefitLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                // A missing response or result ends the flow with a toast, and no coins are added.
                if (response == null || response.result == null) {
                    if (AlphaExchangeProgressBar.this.getContext() != null)
                        ToastUtil.showMessage(AlphaExchangeProgressBar.this.getContext(), "网络错误，刷新元宝信息失败");
                    return;
                } else {
                    if (response.result.is_ok) {
                        exchangeCoin();
                    } else {
                        // When the server refuses, its msg text is shown inside the toast.
                        if (AlphaExchangeProgressBar.this.getContext() != null) {
                            ToastUtil.showMessage(AlphaExchangeProgressBar.this.getContext(),
                                    String.format("服务器错误，%s", response.result.msg));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (AlphaExchangeProgressBar.this.getContext() != null) {
                    ToastUtil.showMessage(AlphaExchangeProgressBar.this.getContext(), "网络错误，刷新元宝信息失败");
                }
            }
        });
    }
}

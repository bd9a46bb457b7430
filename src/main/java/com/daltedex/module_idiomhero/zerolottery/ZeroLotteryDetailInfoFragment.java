/*
 * Shows one prize's details: image, title, phase, price, lucky-code counts, status badge, progress
 * bar and the user's own code count. The data either arrives as a prize passed to newInstance,
 * which is bound at once and then refreshed every two minutes, or is fetched from the network by
 * prize id. Re-fetches happen on each timer tick, when the status view's countdown ends, and on
 * each resume after a pause. Every successful result goes through bindData, which notifies the
 * listener before it fills the views. onDestroyView cancels the timer and all pending fetches.
 */
package com.daltedex.module_idiomhero.zerolottery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.zerolottery.dialog.MyLuckyCodeDialogFragment;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeWrapper;
import com.daltedex.module_idiomhero.zerolottery.view.PrizeStatusView;
import com.daltedex.module_idiomhero.zerolottery.view.ProgressBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ZeroLotteryDetailInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Both keys are read only from the arguments Bundle in onCreate; newInstance sets no
     * arguments, so when a prize is given, onViewCreated takes the id and title from it instead.
     */
    public static final String EXTRA_PRIZE_ID = "extra_prize_id";
    public static final String EXTRA_TITLE = "extra_title";
    private ImageView mImgIv;
    private TextView mTitleTv;
    private TextView mPhaseTv;
    private TextView mPriceTv;
    /**
     * Holds every fetchData subscription so that onDestroyView can cancel all of them in one call.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * The two-minute refresh timer, kept apart from the fetches so that loopUpdate can replace it
     * and clearSubscription can stop it alone.
     */
    private Subscription mSubscription;
    /**
     * Sent as prize_id on each fetch; it stays 0 when neither the arguments nor a given prize
     * supply it.
     */
    private int mPrizeId;
    /**
     * Title shown by bindError, so an error still leaves a title on screen.
     */
    private String mPrizeTitle;
    private TextView mTotalNumberTv;
    private TextView mPlayingNumberTv;
    private TextView mLeftNumberTv;
    private ZeroLotteryPrizeInfo mPrizeInfo;
    private ImageView mStatusFinishedIv;
    private TextView mStatusTv;
    private ProgressBar mProgressBar;
    private TextView mMyLuckyCodeNumberTv;
    private View mMyLuckyCodeContainer;
    private PrizeStatusView mPrizeStatusContainer;
    private DetailInfoInterface mListener;
    /**
     * Set in onPause, so the first onResume after creation does not fetch (onViewCreated already
     * loads the data), while each later resume re-fetches exactly once.
     */
    private boolean mHasOnPaused = false;

    /**
     * Receives every prize that bindData shows, including the mock prize used on errors in mock
     * mode.
     */
    public interface DetailInfoInterface {
        void onDataUpdate(ZeroLotteryPrizeInfo prizeInfo);
    }

    /**
     * The prize and listener go into plain fields, not into arguments, so onCreate and
     * onViewCreated see them only on this instance.
     */
    public static ZeroLotteryDetailInfoFragment newInstance(ZeroLotteryPrizeInfo prizeInfo, DetailInfoInterface listener) {
        ZeroLotteryDetailInfoFragment fragment = new ZeroLotteryDetailInfoFragment();
        fragment.mPrizeInfo = prizeInfo;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(EXTRA_PRIZE_ID)) {
                mPrizeId = arguments.getInt(EXTRA_PRIZE_ID);
            }
            if (arguments.containsKey(EXTRA_TITLE)) {
                mPrizeTitle = arguments.getString(EXTRA_TITLE);
            }
        }
        mCompositeSubscription = new CompositeSubscription();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zero_lottery_detail_info_fragment, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before the views go away, so no tick can start a fetch that would bind
        // into them.
        clearSubscription();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            // A view made again without onCreate fetches through this new one.
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgIv = view.findViewById(R.id.prize_img);
        mTitleTv = view.findViewById(R.id.prize_title);
        mPhaseTv = view.findViewById(R.id.prize_phase);
        mPriceTv = view.findViewById(R.id.prize_price);

        mStatusFinishedIv = view.findViewById(R.id.prize_status_finished_iv);
        mTotalNumberTv = view.findViewById(R.id.prize_total_lucky_code_number);
        mPlayingNumberTv = view.findViewById(R.id.prize_playing_lucky_code_number);
        mLeftNumberTv = view.findViewById(R.id.prize_left_lucky_code_number);
        mStatusTv = view.findViewById(R.id.prize_status_tv);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mMyLuckyCodeContainer = view.findViewById(R.id.my_lucky_code_container);
        mMyLuckyCodeNumberTv = mMyLuckyCodeContainer.findViewById(R.id.my_lucky_code_num_tv);
        mPrizeStatusContainer = view.findViewById(R.id.prize_status_container);

        // A given prize is shown without a network call and starts the refresh timer; without one,
        // only a single fetch runs and no timer starts.
        if (mPrizeInfo != null) {
            mPrizeId = mPrizeInfo.prizeId;
            mPrizeTitle = mPrizeInfo.title;
            bindData(mPrizeInfo);
            loopUpdate();
        } else {
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on return from the background, and the flag is cleared first so one pause
        // yields one fetch.
        if (mHasOnPaused) {
            mHasOnPaused = false;
            fetchData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHasOnPaused = true;
    }

    public void fetchData() {
        // Queries by auth token and mPrizeId; results are observed on the main thread because
        // every callback writes to views.
        Subscription subscription = NetHandler.createService(ZeroLotteryService.class).queryPrizeInfo(AccountUtil.getAuthToken(), mPrizeId)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ZeroLotteryPrizeWrapper>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In mock mode a failed request still shows data by binding a mock prize,
                        // which is not stored in mPrizeInfo.
                        if (ZeroLotteryConstant.MOCK) {
                            bindData(ZeroLotteryPrizeInfo.mock());
                        } else {
                            bindError(String.format("网络异常，请稍后重试，原因:%s", e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<ZeroLotteryPrizeWrapper> response) {
                        // Success requires all four of these: a non-null response, a success
                        // result code, a result, and a prizeInfo; in mock mode the real prize is
                        // then swapped for a mock one.
                        if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS && response.result != null && response.result.prizeInfo != null) {
                            if (ZeroLotteryConstant.MOCK) {
                                response.result.prizeInfo = ZeroLotteryPrizeInfo.mock();
                            }
                            mPrizeInfo = response.result.prizeInfo;
                            // Fetched prizes get analyzeStatus before binding, so bindData reads
                            // the status it derives; a prize given to newInstance is bound without
                            // this call here.
                            mPrizeInfo.analyzeStatus();
                            bindData(mPrizeInfo);
                        } else if (response != null) {
                            // A response that is present but unsuccessful reports its result code;
                            // only a null response takes the last branch.
                            bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                        } else {
                            bindError("请求返回为空，请稍候重试");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Shows the message as a toast and falls back to the stored title, which comes from the
     * arguments or from the prize last shown.
     */
    private void bindError(String errorStr) {
        ToastUtil.showMessageInCenter(getContext(), errorStr);
        mTitleTv.setText(mPrizeTitle);
    }

    /**
     * Needs the views found in onViewCreated, so it may only run after that point, as each caller
     * here does.
     */
    private void bindData(ZeroLotteryPrizeInfo prizeInfo) {
        if (mListener != null) {
            mListener.onDataUpdate(prizeInfo);
        }
        Glide.with(this).load(prizeInfo.imgUrl).placeholder(R.drawable.zl_prize_default_ic).error(R.drawable.zl_prize_default_ic).centerCrop().into(mImgIv);
        mTitleTv.setText(prizeInfo.title);
        mPhaseTv.setText(getString(R.string.zl_prize_phase, prizeInfo.phase));
        mPriceTv.setText(getString(R.string.zl_prize_price, prizeInfo.price));
        mTotalNumberTv.setText(getString(R.string.zl_prize_total_number, prizeInfo.totalLuckyCodeNum));
        // Parsed as HTML so that markup inside the formatted string is rendered rather than shown
        // as text.
        mPlayingNumberTv.setText(Html.fromHtml(getString(R.string.zl_prize_playing_number, prizeInfo.issuedLuckyCodeNum)));
        mLeftNumberTv.setText(Html.fromHtml(getString(R.string.zl_prize_left_number, prizeInfo.leftLuckyCodeNum)));
        bindStatusView(prizeInfo.status);
        // When the status view's countdown ends, mCountdownListener calls fetchData to load the
        // next state.
        mPrizeStatusContainer.bind(prizeInfo, mCountdownListener);
        mProgressBar.bind(prizeInfo.totalLuckyCodeNum, prizeInfo.issuedLuckyCodeNum);
        mMyLuckyCodeNumberTv.setText(getString(R.string.zl_prize_my_lucky_code_number, prizeInfo.myLuckyCodeNum));
        // Only statuses other than 1 change the bottom margin of the lucky-code container; status
        // 1 keeps whatever margin it already has.
        if (prizeInfo.status != 1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mMyLuckyCodeContainer.getLayoutParams();
            layoutParams.bottomMargin = DimentionUtil.getDimen(R.dimen.dimen_19);
            mMyLuckyCodeContainer.setLayoutParams(layoutParams);
        }
        mMyLuckyCodeContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps, so one tap opens at most one dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.my_lucky_code_container) {
            StatRecorder.recordEvent("path_zero_lottery", "my_lucky_code_button_click");
            // With zero or fewer codes, a toast replaces the dialog.
            if (mPrizeInfo.myLuckyCodeNum <= 0) {
                ToastUtil.showMessageInCenter(getContext(), "你没有幸运码哦，快去做任务获得吧");
                return;
            }
            MyLuckyCodeDialogFragment luckDialogFragment = MyLuckyCodeDialogFragment.newInstance(mPrizeId);
            // Added through the child fragment manager so the dialog belongs to this fragment;
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getChildFragmentManager().beginTransaction().add(luckDialogFragment, "my_lucky_code").commitAllowingStateLoss();
        }
    }

    /**
     * Statuses 3, 5 and 6 share the same label and background but differ in icon (3 versus 5 and
     * 6); any status outside 1 to 6 leaves the previous badge as it was.
     */
    private void bindStatusView(int status) {
        if (status == 1) {
            mStatusTv.setBackgroundResource(R.drawable.zld_info_status_playing_bg_ic);
            mStatusTv.setText("进行中");
            mStatusFinishedIv.setVisibility(View.GONE);
        } else if (status == 2) {
            mStatusTv.setBackgroundResource(R.drawable.zld_info_status_waiting_bg);
            mStatusTv.setText("待开奖");
            mStatusFinishedIv.setVisibility(View.GONE);
        } else if (status == 3) {
            mStatusTv.setBackgroundResource(R.drawable.zld_info_status_finish_bg);
            mStatusTv.setText("已开奖");
            mStatusFinishedIv.setVisibility(View.VISIBLE);
            mStatusFinishedIv.setImageDrawable(getResources().getDrawable(R.drawable.zld_status_finish_no_ic));
        } else if (status == 4) {
            mStatusTv.setBackgroundResource(R.drawable.zld_info_status_time_over_bg);
            mStatusTv.setText("已结束");
            mStatusFinishedIv.setVisibility(View.VISIBLE);
            mStatusFinishedIv.setImageDrawable(getResources().getDrawable(R.drawable.zld_status_time_over_ic));
        } else if (status == 5 || status == 6) {
            mStatusTv.setBackgroundResource(R.drawable.zld_info_status_finish_bg);
            mStatusTv.setText("已开奖");
            mStatusFinishedIv.setVisibility(View.VISIBLE);
            mStatusFinishedIv.setImageDrawable(getResources().getDrawable(R.drawable.zld_status_finish_win_ic));
        }
    }

    /**
     * Stops only the refresh timer; fetches still in flight stay in mCompositeSubscription.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    // Refreshes the prize info every two minutes
    private void loopUpdate() {
        // Cancels any earlier timer so that only one runs; the first tick comes after two minutes,
        // not immediately.
        clearSubscription();
        mSubscription = Observable.interval(2L, 2L, TimeUnit.MINUTES, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick adds a new fetch subscription to mCompositeSubscription.
                        fetchData();
                    }
                });
    }

    /**
     * Created with the instance, so bindData can hand it to the status view on any bind.
     */
    private PrizeStatusView.OnCountDownFinishedListener mCountdownListener = new PrizeStatusView.OnCountDownFinishedListener() {
        @Override
        public void onFinished() {
            fetchData();
        }
    };
}

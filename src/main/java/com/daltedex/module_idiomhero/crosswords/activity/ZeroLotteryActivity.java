/*
 * Shows one zero-cost lottery prize. onCreate queries the prize, then showPrize swaps in a detail
 * card and a bottom status fragment; the card reports back through onDataUpdate, which picks
 * between the lucky-code button and the bottom container. Tapping the calculate text fetches how
 * the draw stands, and tapping the task text asks for a lucky code and then has the card refetch.
 * Every request goes through call, which keeps it in one CompositeSubscription that onDestroy
 * clears, so answers that arrive later are dropped.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryConstant;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailBottomFinishedFragment;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailInfoFragment;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryService;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The zero-cost lottery: the prize's detail card, and below it, while the prize is playing, the
 * award of a lucky code, else the bottom action of its status; and how the draw stands. The
 * prize is fetched first, so the card gets it with this screen as its listener and polls.
 */
public class ZeroLotteryActivity extends FragmentActivity implements ZeroLotteryDetailInfoFragment.DetailInfoInterface {
    /**
     * Holds each request started by call; clear in onDestroy unsubscribes them all.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private ZeroLotteryService mService;
    /**
     * Set only in showPrize, after the prize query has answered.
     */
    private ZeroLotteryDetailInfoFragment mDetailFragment;
    /**
     * Created with the prize status in showPrize and rebound with fresh info in onDataUpdate.
     */
    private ZeroLotteryDetailBottomFinishedFragment mBottomFragment;
    private TextView mCalculateTv;
    private View mTaskTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, ZeroLotteryActivity.class);
        // A context that is not an Activity has no task to join, so Android needs NEW_TASK to
        // start the screen from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_lottery);
        // One service instance serves the prize, task and calculate queries of this screen.
        mService = NetHandler.createService(ZeroLotteryService.class);
        mCalculateTv = findViewById(R.id.zl_calculate_tv);
        mCalculateTv.setOnClickListener(v -> fetchCalculateInfo());
        mTaskTv = findViewById(R.id.zl_task_tv);
        mTaskTv.setOnClickListener(v -> fetchLuckyCode());
        // Returning false here makes call toast the server error with the result code, so a
        // success answer with no prizeInfo is still reported as an error.
        call(mService.queryPrizeInfo(AccountUtil.getAuthToken(), ZeroLotteryConstant.PRIZE_ID), response -> {
            if (response.result == null || response.result.prizeInfo == null) {
                return false;
            }
            ZeroLotteryPrizeInfo prizeInfo = response.result.prizeInfo;
            // Runs before showPrize because showPrize reads prizeInfo.status to build the bottom
            // fragment.
            prizeInfo.analyzeStatus();
            showPrize(prizeInfo);
            return true;
        });
    }

    /**
     * The bottom fragment is added first, so its view stands when the card binds and tells this
     * screen of its prize.
     */
    private void showPrize(ZeroLotteryPrizeInfo prizeInfo) {
        // This screen is handed to the card as its DetailInfoInterface, which is how onDataUpdate
        // gets called.
        mDetailFragment = ZeroLotteryDetailInfoFragment.newInstance(prizeInfo, this);
        // setArguments takes the place of any arguments set before, so the card gets exactly these
        // two values.
        Bundle args = new Bundle();
        args.putInt(ZeroLotteryDetailInfoFragment.EXTRA_PRIZE_ID, prizeInfo.prizeId);
        args.putString(ZeroLotteryDetailInfoFragment.EXTRA_TITLE, prizeInfo.title);
        mDetailFragment.setArguments(args);
        mBottomFragment = ZeroLotteryDetailBottomFinishedFragment.newInstance(prizeInfo.status);
        // commitAllowingStateLoss is used because this runs from a network answer that may arrive
        // after the state has been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.zl_bottom_container, mBottomFragment)
                .replace(R.id.zl_detail_container, mDetailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDataUpdate(ZeroLotteryPrizeInfo prizeInfo) {
        // Status 1 shows the task button and hides the bottom container; any other status, for
        // example 2, does the reverse.
        boolean playing = prizeInfo.status == 1;
        mTaskTv.setVisibility(playing ? View.VISIBLE : View.GONE);
        findViewById(R.id.zl_bottom_container).setVisibility(playing ? View.GONE : View.VISIBLE);
        // Bound even while hidden, so the bottom fragment always holds the latest prize info.
        mBottomFragment.bind(prizeInfo);
    }

    /**
     * Asks for a lucky code of the prize; the card then shows the player's new count.
     */
    private void fetchLuckyCode() {
        // Server time comes in milliseconds and is sent in seconds; for example 1,234,567,890 ms
        // becomes 1,234,567.
        int ts = (int) (NewTimeLimitManager.getInst().getServerTime() / 1000);
        call(mService.queryTask(AccountUtil.getAuthToken(), ZeroLotteryConstant.PRIZE_ID, ts), response -> {
            // No result or a code of zero or below both mean no code was given; returning true in
            // either branch keeps call from stacking a server-error toast on top.
            if (response.result == null || response.result.luckyCode <= 0) {
                ToastUtil.showMessageInCenter(this, getString(R.string.zl_no_lucky_code_left));
            } else {
                ToastUtil.showMessageInCenter(this, getString(R.string.zl_got_lucky_code, response.result.luckyCode));
                // The card refetches so it can show the player's new lucky-code count.
                mDetailFragment.fetchData();
            }
            return true;
        });
    }

    private void fetchCalculateInfo() {
        call(mService.queryCalculateInfo(AccountUtil.getAuthToken(), ZeroLotteryConstant.PRIZE_ID), response -> {
            if (response.result == null) {
                return false;
            }
            // A winning code above zero means the draw is done and both numbers are shown;
            // otherwise only the count of issued codes is shown.
            mCalculateTv.setText(response.result.winningCode > 0
                    ? getString(R.string.zl_calculate_drawn, response.result.issuedLuckyCodeNum, response.result.winningCode)
                    : getString(R.string.zl_calculate_waiting, response.result.issuedLuckyCodeNum));
            return true;
        });
    }

    /**
     * Runs a call in the background and hands a 2000 answer to onSuccess on the main thread; an
     * error, another code, or an answer that onSuccess refuses is toasted.
     */
    private <T> void call(Observable<BaseResponse<T>> observable, Func1<BaseResponse<T>, Boolean> onSuccess) {
        // Handles failures of the request itself, such as a network error, separately from answers
        // the server sends.
        Action1<Throwable> onError = e -> ToastUtil.showMessageInCenter(this, getString(R.string.zl_network_error));
        // The request runs on the network scheduler and the answer is handled on the main thread,
        // so onSuccess may touch views.
        mSubscriptions.add(observable.subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // onSuccess is skipped when isSuccess is false; a false from onSuccess also
                    // toasts, showing the answer's result code.
                    if (!response.isSuccess() || !onSuccess.call(response)) {
                        ToastUtil.showMessageInCenter(this, getString(R.string.zl_server_error, response.resultCode));
                    }
                }, onError));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests; clear leaves the composite usable.
        mSubscriptions.clear();
    }
}

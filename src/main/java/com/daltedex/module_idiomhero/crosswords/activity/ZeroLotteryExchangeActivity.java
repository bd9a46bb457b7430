/*
 * Collects a winner's name, phone and address and checks that none is blank after trimming. submit
 * hands them to send and reads the reply: when the server takes the claim, onExchanged runs, a
 * toast shows and the screen closes; otherwise the server's message, or the result code, is
 * toasted and the form stays open. send and onExchanged are package-private hooks, which
 * LotteryExchangeActivity overrides to post to another endpoint and to record the exchange. The
 * latest request is kept so onDestroy can unsubscribe it.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The winner's claim form of a zero-lottery prize: name, phone and address, sent to the server;
 * it closes once the server takes them.
 */
public class ZeroLotteryExchangeActivity extends Activity {
    /**
     * Extra keys shared by the launcher below and by onCreate and send.
     */
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private static final String EXTRA_TITLE = "extra_title";
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;
    /**
     * The latest submit's request, kept so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    /**
     * Takes an Activity, so the new screen joins the caller's task without NEW_TASK.
     */
    public static void StartZeroLotteryExchangeActivity(Activity activity, int prizeId, String title) {
        activity.startActivity(new Intent(activity, ZeroLotteryExchangeActivity.class)
                .putExtra(EXTRA_PRIZE_ID, prizeId)
                .putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_lottery_exchange);
        ((TextView) findViewById(R.id.zl_exchange_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        mNameEt = findViewById(R.id.zl_exchange_name);
        mPhoneEt = findViewById(R.id.zl_exchange_phone);
        mAddressEt = findViewById(R.id.zl_exchange_address);
        findViewById(R.id.zl_exchange_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed first, so a field of only spaces counts as empty and the incomplete toast is
        // shown.
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showMessageInCenter(this, getString(R.string.zl_exchange_incomplete));
            return;
        }
        mSubscription = send(name, phone, address, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                Activity form = ZeroLotteryExchangeActivity.this;
                // A claim counts as taken only if the answer is a success, has a result, and that
                // result's is_ok is true.
                if (response.isSuccess() && response.result != null && response.result.is_ok) {
                    onExchanged();
                    ToastUtil.showMessageInCenter(form, getString(R.string.zl_exchange_done));
                    // Only a taken claim closes the form; every other branch leaves the entries in
                    // place so the user can correct them and submit again.
                    finish();
                } else if (response.result != null && !TextUtils.isEmpty(response.result.msg)) {
                    ToastUtil.showMessageInCenter(form, response.result.msg);
                } else {
                    ToastUtil.showMessageInCenter(form, getString(R.string.zl_server_error, response.resultCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(ZeroLotteryExchangeActivity.this, getString(R.string.zl_network_error));
            }
        });
    }

    /**
     * Sends the claim; answer gets the server's reply on the main thread.
     */
    Subscription send(String name, String phone, String address, ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>> answer) {
        // Server time in milliseconds, sent as whole seconds.
        int ts = (int) (NewTimeLimitManager.getInst().getServerTime() / 1000);
        // A missing prize id extra is sent as 0.
        return NetHandler.createService(ZeroLotteryService.class)
                .uploadUserInfo(AccountUtil.getAuthToken(), getIntent().getIntExtra(EXTRA_PRIZE_ID, 0), ts, name, phone, address)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer);
    }

    /**
     * The server took the claim.
     */
    void onExchanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if submit never reached send.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}

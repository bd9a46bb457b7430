package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

import rx.Subscription;

/**
 * The exchange of a lottery phone (extra type, "mate30" or "iphone11"): the winner's name, phone
 * and address go to the game server, and the phone counts as exchanged once it takes them. With
 * exchanged=1 it only tells that the phone was exchanged.
 */
public class LotteryExchangeActivity extends Activity {
    private String mType;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_lottery_exchange);
        mType = getIntent().getStringExtra("type");
        boolean exchanged = getIntent().getIntExtra("exchanged", 0) == 1;
        ((TextView) findViewById(R.id.zl_exchange_title)).setText(getString(exchanged ? R.string.lottery_exchanged_title
                : R.string.lottery_exchange_title, getString(LotteryActivity.phoneName(mType))));
        for (int id : new int[]{R.id.zl_exchange_name, R.id.zl_exchange_phone, R.id.zl_exchange_address, R.id.zl_exchange_submit}) {
            findViewById(id).setVisibility(exchanged ? View.GONE : View.VISIBLE);
        }
        findViewById(R.id.zl_exchange_submit).setOnClickListener(v -> submit());
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", mType);
        params.put("name", text(R.id.zl_exchange_name));
        params.put("phone", text(R.id.zl_exchange_phone));
        params.put("address", text(R.id.zl_exchange_address));
        if (params.containsValue("")) {
            ToastUtil.showMessageInCenter(this, getString(R.string.zl_exchange_incomplete));
            return;
        }
        mSubscription = ApiService.getInstance().postBenefitLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                if (response.isSuccess() && response.result != null && response.result.is_ok) {
                    PrefUtil.setKey("lottery_exchanged_" + mType, true);
                    ToastUtil.showMessageInCenter(LotteryExchangeActivity.this, getString(R.string.zl_exchange_done));
                    finish();
                } else if (response.result != null && !TextUtils.isEmpty(response.result.msg)) {
                    ToastUtil.showMessageInCenter(LotteryExchangeActivity.this, response.result.msg);
                } else {
                    ToastUtil.showMessageInCenter(LotteryExchangeActivity.this, getString(R.string.zl_server_error, response.resultCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(LotteryExchangeActivity.this, getString(R.string.zl_network_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}

package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

import rx.Subscription;

/**
 * The exchange of a lottery phone (extra type, "mate30" or "iphone11"): the claim form, sent to
 * the game server, and the phone counts as exchanged once it takes them. With exchanged=1 it only
 * tells that the phone was exchanged.
 */
public class LotteryExchangeActivity extends ZeroLotteryExchangeActivity {
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getStringExtra("type");
        boolean exchanged = getIntent().getIntExtra("exchanged", 0) == 1;
        ((TextView) findViewById(R.id.zl_exchange_title)).setText(getString(exchanged ? R.string.lottery_exchanged_title
                : R.string.lottery_exchange_title, getString(LotteryActivity.phoneName(mType))));
        for (int id : new int[]{R.id.zl_exchange_name, R.id.zl_exchange_phone, R.id.zl_exchange_address, R.id.zl_exchange_submit}) {
            findViewById(id).setVisibility(exchanged ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    Subscription send(String name, String phone, String address, ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>> answer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", mType);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        return ApiService.getInstance().postBenefitLotteryExchange(params, answer);
    }

    @Override
    void onExchanged() {
        PrefUtil.setKey("lottery_exchanged_" + mType, true);
    }
}

/*
 * Shows the prize's title and picture from the launch intent, then on submit gathers the four form
 * fields, each trimmed and required, into one request with the prize id and the type "benefit".
 * The reply decides the outcome: a confirmed exchange toasts and closes, a refusal shows the
 * server's message or the result code, and a network error shows a generic toast. The request's
 * Subscription is kept so that onDestroy can stop its callbacks.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

import rx.Subscription;

/**
 * The exchange form of a complete prize: the receiver's name, phone, address and ID number, sent
 * to the game server; it closes once the server takes the exchange.
 */
public class BenefitExchangeActivity extends Activity {
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IMG_URL = "extra_img_url";
    /**
     * FIELD_IDS and FIELD_NAMES are parallel: index i reads the view at FIELD_IDS[i] into the
     * parameter FIELD_NAMES[i], so both must keep the same length and order.
     */
    private static final int[] FIELD_IDS = {R.id.benefit_exchange_name, R.id.benefit_exchange_phone,
            R.id.benefit_exchange_address, R.id.benefit_exchange_id_num};
    private static final String[] FIELD_NAMES = {"name", "phone", "address", "id_num"};
    private Subscription mSubscription;

    public static void startBenefitExchangeActivity(Activity activity, int prizeId, String title, String imgUrl) {
        activity.startActivity(new Intent(activity, BenefitExchangeActivity.class)
                .putExtra(EXTRA_PRIZE_ID, prizeId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_IMG_URL, imgUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_exchange);
        ((TextView) findViewById(R.id.benefit_exchange_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMG_URL)).placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic).into((ImageView) findViewById(R.id.benefit_exchange_img));
        findViewById(R.id.benefit_exchange_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        // A missing extra sends prize id 0.
        params.put("prize_id", getIntent().getIntExtra(EXTRA_PRIZE_ID, 0));
        for (int i = 0; i < FIELD_IDS.length; i++) {
            String value = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
            // trim() runs first, so a field of only spaces counts as empty; the first empty field
            // stops the whole submit and no request is sent.
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showMessageInCenter(this, getString(R.string.zl_exchange_incomplete));
                return;
            }
            params.put(FIELD_NAMES[i], value);
        }
        mSubscription = ApiService.getInstance().postBenefitLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                // Success needs the response flag, a result and is_ok together; for example
                // isSuccess true with is_ok false falls to the message branch.
                if (response.isSuccess() && response.result != null && response.result.is_ok) {
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, "兑换成功，奖品将尽快寄出");
                    finish();
                } else if (response.result != null && !TextUtils.isEmpty(response.result.msg)) {
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, response.result.msg);
                } else {
                    // Last resort when the server gave no message: the format string shows
                    // resultCode.
                    ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, getString(R.string.zl_server_error, response.resultCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(BenefitExchangeActivity.this, getString(R.string.zl_network_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the player never submitted; unsubscribing keeps a late reply from toasting or
        // finishing a destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}

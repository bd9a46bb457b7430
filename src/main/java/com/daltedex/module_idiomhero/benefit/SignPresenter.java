/*
 * Drives a once-per-day sign-in and reports the result through SignDataCalback. query first checks
 * a locally stored success count and stops at 14. Otherwise it asks the server for its time and
 * compares it with the stored time of the last success. If that time is on the same day it reports
 * signed; if it is not, or the time request fails, signImpl calls the lottery-reward endpoint. A
 * rewarded success stores the server time in milliseconds and increments the count, and every path
 * ends in onResult, which builds a SignResult from the stored count.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.permission.utils.callershow.RxBus;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignPresenter {
    private static final String KEY_LAST_SIGN_SUC_TIMESTAMP = "key_last_sign_suc_timestamp";
    private static final String KEY_SIGN_SUC_DAY_COUNT = "key_sign_suc_day_count";

    public interface SignDataCalback {
        void onResult(SignResult result);

        void onFailed(String msg);
    }

    private SignDataCalback mListener;

    public SignPresenter(SignDataCalback l) {
        mListener = l;
    }

    public void query() {
        int signSucCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        // From 14 successful days onward no request is made, and the result is always reported as
        // signed.
        if (signSucCount >= 14) {
            onResult(true);
            return;
        }
        NetHandler.createService(BenefitService.class).queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When server time cannot be fetched, a sign-in is attempted anyway rather
                        // than failing.
                        signImpl();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The server timestamp is in seconds; multiplying by 1000L makes the
                        // product a long, which avoids the int overflow a value near 2^31 times
                        // 1000 would cause.
                        if (BenefitUtil.isSameDay(response.timestamp * 1000L, PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0))) {
                            onResult(true);
                        } else {
                            signImpl();
                        }
                    }
                });
    }

    private void signImpl() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "signin_v3_mix_phone");

        ApiService.getInstance().getBenefitLotteryReward(map, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                    SignPresenter.this.signError();
                } else {
                    // A successful response without a reward is reported as signed but updates
                    // neither the timestamp nor the count; PieceChangeEvent is posted in both
                    // cases.
                    if (response.result.hasReward()) {
                        BenefitUtil.recordReward(response.result.list,"signin_v3_mix_phone");
                        SignPresenter.this.signSuc(response.timestamp, response.result.list);
                    } else {
                        SignPresenter.this.onResult(true);
                    }
                    RxBus.getIns().post(new PieceChangeEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                SignPresenter.this.signError();
            }
        });
    }

    private void signSuc(int serverSignTime,List<BenefitRewardPrize> rewardList) {
        // The stored value is in milliseconds, matching the comparison in query.
        PrefEssentialUtil.setKey(KEY_LAST_SIGN_SUC_TIMESTAMP, serverSignTime * 1000L);
        int signSucDayCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        signSucDayCount++;
        // Read, increment and write are separate steps, so the count moves by one per rewarded
        // sign-in.
        PrefEssentialUtil.setKey(KEY_SIGN_SUC_DAY_COUNT, signSucDayCount);
        onResult(true,rewardList);
    }

    private void signError() {
        if (mListener != null) {
            mListener.onFailed("请求签到信息失败，请稍候重试");
        }
        // Both callbacks fire on failure. The signed flag here uses DateUtils.isToday against the
        // device clock, while query compares with server time.
        onResult(DateUtils.isToday(PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0)));
    }

    private void onResult(boolean signed) {
        onResult(signed,null);
    }

    private void onResult(boolean signed,List<BenefitRewardPrize> rewardList) {
        // The count is read after signSuc has written it, so a fresh success reports the
        // incremented day count.
        SignResult signResult = SignResult.generate(PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0), signed);
        if (rewardList!=null){
            signResult.rewardList = rewardList;
        }
        if (mListener != null) {
            mListener.onResult(signResult);
        }
    }
}

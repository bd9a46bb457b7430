package com.daltedex.module_idiomhero.crosswords.net;

import android.net.Uri;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.IdiomHeroApplication;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.disposables.Disposable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The game server's calls. Each carries the account's token as _token; a signed path also carries
 * _ts, the server time in seconds, which OkHttpRequestInterceptor signs. ObserverCallBack calls
 * answer the whole envelope, SimpleCallBack calls only its result; both on the main thread.
 */
public class ApiService {
    private static final ApiService INSTANCE = new ApiService();

    public static ApiService getInstance() {
        return INSTANCE;
    }

    /**
     * The signature of a signed request: hex HMAC-SHA256 of its path and time, keyed by the app's
     * setting "sign_secret".
     */
    public static String createSign(String encodedPath, int ts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secret = IdiomHeroEntry.getControllerResult("sign_secret").getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            byte[] sign = mac.doFinal((encodedPath + ts).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, sign));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Full URL of a game server path, with the account's token.
     */
    public static String url(String path) {
        return IdiomHeroApplication.getServerUrl() + Service.PATH + path + "?_token=" + Uri.encode(AccountUtil.getAuthToken());
    }

    public Subscription getBenefitPrizeHistory(String type, ObserverCallBack<BaseResponse<BenefitPrizeHistory>> callBack) {
        return subscribe(service().getBenefitPrizeHistory(AccountUtil.getAuthToken(), type), callBack);
    }

    /**
     * Claims the reward of params' "type"; a signed call.
     */
    public Subscription getBenefitLotteryReward(Map<String, Object> params, ObserverCallBack<BaseResponse<BenefitLotteryResult>> callBack) {
        int ts = (int) (NewTimeLimitManager.getInst().getServerTime() / 1000);
        return subscribe(service().getBenefitLotteryReward(AccountUtil.getAuthToken(), ts, params), callBack);
    }

    public Subscription postBenefitLotteryExchange(Map<String, Object> params, ObserverCallBack<BaseResponse<ExchangeInfo>> callBack) {
        return subscribe(service().postBenefitLotteryExchange(AccountUtil.getAuthToken(), params), callBack);
    }

    public Subscription useUserHp(ObserverCallBack<BaseResponse<UserHpModel>> callBack) {
        return subscribe(service().useUserHp(AccountUtil.getAuthToken()), callBack);
    }

    public Disposable getLotteryPrize(SimpleCallBack<PrizeInfo> callBack) {
        return DaltedexHttp.get(url("lottery/prize_count"), PrizeInfo.class, callBack);
    }

    public Disposable queryUserHp(SimpleCallBack<UserHpModel> callBack) {
        return DaltedexHttp.get(url("hp/query"), UserHpModel.class, callBack);
    }

    public Disposable useUserHp(SimpleCallBack<UserHpModel> callBack) {
        return DaltedexHttp.get(url("hp/use"), UserHpModel.class, callBack);
    }

    /**
     * Adds the stamina of one reward video, 2.
     */
    public Disposable addUserHp(SimpleCallBack<UserHpModel> callBack) {
        return addUserHp(2, callBack);
    }

    public Disposable addUserHp(int count, SimpleCallBack<UserHpModel> callBack) {
        return DaltedexHttp.get(url("hp/add") + "&count=" + count, UserHpModel.class, callBack);
    }

    private static Service service() {
        return NetHandler.createService(Service.class);
    }

    /**
     * Runs the call on the network scheduler, keeps the server time of its answer, and answers on
     * the main thread.
     */
    private static <T extends BaseResponse<?>> Subscription subscribe(Observable<T> call, ObserverCallBack<T> callBack) {
        return call.subscribeOn(BackgroundExecutor.network())
                .doOnNext(response -> NewTimeLimitManager.getInst().updateServerTime(response.timestamp))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * A call's subscriber; only the answer and the error matter.
     */
    public abstract static class ObserverCallBack<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }
    }

    /**
     * The game server's paths that answer the whole envelope.
     */
    public interface Service {
        String PATH = "/yellowpage_v3/matrix_general/idiom_master/";

        @GET(PATH + "benefit/history")
        Observable<BaseResponse<BenefitPrizeHistory>> getBenefitPrizeHistory(@Query("_token") String token,
                                                                            @Query("type") String type);

        @GET(PATH + "benefit/award")
        Observable<BaseResponse<BenefitLotteryResult>> getBenefitLotteryReward(@Query("_token") String token,
                                                                              @Query("_ts") int ts,
                                                                              @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST(PATH + "benefit/exchange")
        Observable<BaseResponse<ExchangeInfo>> postBenefitLotteryExchange(@Query("_token") String token,
                                                                         @FieldMap Map<String, Object> params);

        @GET(PATH + "hp/use")
        Observable<BaseResponse<UserHpModel>> useUserHp(@Query("_token") String token);

        @GET(PATH + "coin/add")
        Observable<BaseResponse<Object>> addCoin(@Query("_token") String token, @Query("count") long count);
    }
}

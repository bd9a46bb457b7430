/*
 * Retrofit interface for the zero-lottery endpoints, where each method returns an RxJava
 * Observable of a BaseResponse wrapping its model. Every call sends the auth token as _token and a
 * prize id, and no request runs until the Observable is subscribed. Two calls also send a _ts
 * value.
 */
package com.daltedex.module_idiomhero.zerolottery;

import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryCalculateInfo;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryMyLuckyCodeResult;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeWrapper;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryTaskInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ZeroLotteryService {
    /**
     * Called by the detail info fragment's fetchData, which reads result.prizeInfo from the
     * wrapper.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/zero/prize_details")
    Observable<BaseResponse<ZeroLotteryPrizeWrapper>> queryPrizeInfo(@Query("_token") String token,
                                                                     @Query("prize_id") int prize_id);

    @GET("/yellowpage_v3/matrix_general/idiom_master/zero/calculate_details")
    Observable<BaseResponse<ZeroLotteryCalculateInfo>> queryCalculateInfo(@Query("_token") String token,
                                                                          @Query("prize_id") int prize_id);

    @GET("/yellowpage_v3/matrix_general/idiom_master/zero/my_lucky_code")
    Observable<BaseResponse<ZeroLotteryMyLuckyCodeResult>> queryMyLuckCode(@Query("_token") String token,
                                                                           @Query("prize_id") int prize_id);

    /**
     * As an interface field it is implicitly public, static and final, so it can serve as a
     * constant path in the annotation below.
     */
    String PATH_SEND_LUCKY_CODE = "/yellowpage_v3/matrix_general/idiom_master/zero/award";
    /**
     * Adds a third value keyed "_ts", taken from the parameter ts.
     */
    @GET(PATH_SEND_LUCKY_CODE)
    Observable<BaseResponse<ZeroLotteryTaskInfo>> queryTask(@Query("_token") String token,
                                                            @Query("prize_id") int prize_id,
                                                            @Query("_ts") int ts);

    /**
     * The winner's claim: who and where to send the prize to. A signed path, so it carries _ts.
     */
    @FormUrlEncoded
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info")
    Observable<BaseResponse<ExchangeInfo>> uploadUserInfo(@Query("_token") String token,
                                                          @Query("prize_id") int prize_id,
                                                          @Query("_ts") int ts,
                                                          @Field("name") String name,
                                                          @Field("phone") String phone,
                                                          @Field("address") String address);
}

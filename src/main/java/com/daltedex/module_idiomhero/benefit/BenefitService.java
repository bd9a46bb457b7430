package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The benefit center's server calls.
 */
public interface BenefitService {
    /**
     * An answer whose timestamp is the server's time.
     */
    @GET(ApiService.Service.PATH + "common/server_time")
    Observable<BaseResponse> queryServerTime();

    /**
     * The prizes with the player's pieces of each.
     */
    @GET(ApiService.Service.PATH + "benefit/prize_list")
    Observable<BaseResponse<BenefitPrizeListWrapper>> queryPrizeList(@Query("_token") String token);
}

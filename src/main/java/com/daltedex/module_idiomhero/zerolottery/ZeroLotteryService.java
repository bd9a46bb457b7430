package com.daltedex.module_idiomhero.zerolottery;

import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryCalculateInfo;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryMyLuckyCodeResult;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeWrapper;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryTaskInfo;

import retrofit2.b.f;
import retrofit2.b.t;

import rx.Observable;

/**
 * Every call carries the auth token keyed "_token" and the prize id keyed "prize_id". The detail
 * fragment treats resultCode 2000 as success.
 */
public interface ZeroLotteryService {
    @f(a = "/yellowpage_v3/matrix_general/idiom_master/zero/prize_details")
    Observable<BaseResponse<ZeroLotteryPrizeWrapper>> queryPrizeInfo(@t(a = "_token") String token,
                                                                     @t(a = "prize_id") int prize_id);

    @f(a = "/yellowpage_v3/matrix_general/idiom_master/zero/calculate_details")
    Observable<BaseResponse<ZeroLotteryCalculateInfo>> queryCalculateInfo(@t(a = "_token") String token,
                                                                          @t(a = "prize_id") int prize_id);

    @f(a = "/yellowpage_v3/matrix_general/idiom_master/zero/my_lucky_code")
    Observable<BaseResponse<ZeroLotteryMyLuckyCodeResult>> queryMyLuckCode(@t(a = "_token") String token,
                                                                           @t(a = "prize_id") int prize_id);

    /**
     * As an interface field, this path is implicitly public static final and readable through
     * ZeroLotteryService.
     */
    String PATH_SEND_LUCKY_CODE = "/yellowpage_v3/matrix_general/idiom_master/zero/award";
    /**
     * Adds a third value keyed "_ts", taken from the parameter named type.
     */
    @f(a = PATH_SEND_LUCKY_CODE)
    Observable<BaseResponse<ZeroLotteryTaskInfo>> queryTask(@t(a = "_token") String token,
                                                            @t(a = "prize_id") int prize_id,
                                                            @t(a = "_ts") int type);
}

package com.daltedex.module_idiomhero.zerolottery.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the prize details call.
 */
public class ZeroLotteryPrizeWrapper {

    @SerializedName("prize_info")
    public ZeroLotteryPrizeInfo prizeInfo;
}

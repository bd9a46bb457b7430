package com.daltedex.module_idiomhero.zerolottery.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the award of a lucky code: the code given and how many the player now holds.
 */
public class ZeroLotteryTaskInfo {

    @SerializedName("lucky_code")
    public int luckyCode;

    @SerializedName("my_lucky_code_num")
    public int myLuckyCodeNum;
}

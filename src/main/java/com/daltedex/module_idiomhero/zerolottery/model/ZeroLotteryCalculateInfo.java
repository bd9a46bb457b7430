package com.daltedex.module_idiomhero.zerolottery.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a prize's draw stands: the codes given so far and the winning code (0 before the draw).
 */
public class ZeroLotteryCalculateInfo {

    @SerializedName("issued_lucky_code_num")
    public int issuedLuckyCodeNum;

    @SerializedName("winning_code")
    public int winningCode;
}

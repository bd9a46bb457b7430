package com.daltedex.module_idiomhero.zerolottery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The player's lucky codes for a prize, in the order they were given.
 */
public class ZeroLotteryMyLuckyCodeResult {

    @SerializedName("lucky_code_list")
    public List<Integer> luckyCodes;
}

package com.daltedex.module_idiomhero.zerolottery;

/**
 * Switches and values of the zero-cost lottery.
 */
public class ZeroLotteryConstant {
    /**
     * Shows a sample prize instead of the server's, for work without a server.
     */
    public static final boolean MOCK = false;

    /**
     * The prize the zero-lottery screen opens, since the server names no list of prizes.
     */
    public static final int PRIZE_ID = 1;
}

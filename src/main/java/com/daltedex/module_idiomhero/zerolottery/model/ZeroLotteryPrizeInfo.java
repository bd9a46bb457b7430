package com.daltedex.module_idiomhero.zerolottery.model;

import com.google.gson.annotations.SerializedName;

/**
 * A zero-cost lottery prize: its lucky codes given out of the total, the player's codes, and the
 * draw. status is worked out by analyzeStatus from the server's raw fields.
 */
public class ZeroLotteryPrizeInfo {

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("title")
    public String title;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("phase")
    public int phase;

    @SerializedName("price")
    public String price;

    @SerializedName("total_lucky_code_num")
    public int totalLuckyCodeNum;

    @SerializedName("issued_lucky_code_num")
    public int issuedLuckyCodeNum;

    @SerializedName("left_lucky_code_num")
    public int leftLuckyCodeNum;

    @SerializedName("my_lucky_code_num")
    public int myLuckyCodeNum;

    /**
     * 0 codes are still being given, 1 all are given, 2 drawn, 3 closed without a draw.
     */
    @SerializedName("draw_status")
    public int drawStatus;

    @SerializedName("is_win")
    public boolean isWin;

    @SerializedName("is_exchanged")
    public boolean isExchanged;

    /**
     * The server time in seconds when the draw is due; 0 when none is set.
     */
    @SerializedName("draw_time")
    public long drawTime;

    /**
     * 1 playing, 2 waiting for the draw, 3 drawn and not won, 4 closed without a draw, 5 won and
     * the claim info is still to be filled in, 6 won and claimed.
     */
    public int status;

    public void analyzeStatus() {
        if (drawStatus == 0) {
            status = 1;
        } else if (drawStatus == 1) {
            status = 2;
        } else if (drawStatus == 2) {
            status = !isWin ? 3 : isExchanged ? 6 : 5;
        } else {
            status = 4;
        }
    }

    /**
     * A sample prize that is still playing, for use without a server.
     */
    public static ZeroLotteryPrizeInfo mock() {
        ZeroLotteryPrizeInfo info = new ZeroLotteryPrizeInfo();
        info.prizeId = 1;
        info.title = "iPhone11";
        info.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        info.phase = 1;
        info.price = "5999";
        info.totalLuckyCodeNum = 1000;
        info.issuedLuckyCodeNum = 500;
        info.leftLuckyCodeNum = 500;
        info.myLuckyCodeNum = 3;
        info.analyzeStatus();
        return info;
    }
}

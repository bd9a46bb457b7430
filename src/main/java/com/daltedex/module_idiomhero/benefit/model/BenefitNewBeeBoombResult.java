/*
 * Gson model of a prize list that also carries remaining_time, is_shiwu_done and left_award_times.
 * mock returns a fixed sample that can stand in for a parsed response.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitNewBeeBoombResult {

    @SerializedName("prize_list")
    public List<BenefitNewBeeBoomb> list;

    @SerializedName("remaining_time")
    public long remainingTime;

    @SerializedName("is_shiwu_done")
    public boolean isRewardRealNone;

    @SerializedName("left_award_times")
    public long leftAwardTimes;


    /**
     * True only when prize_list parsed to a non-empty list. A null or empty list gives false.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }

    /**
     * Blocks the calling thread for 200 ms before building the sample. An interrupt only prints a
     * stack trace, and the sample is still returned.
     */
    public static BenefitNewBeeBoombResult mock() {

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Builds five entries, all with prizeId 1 and totalCount 10. Their counts in order are 3,
        // 9, 3, 3 and 0, so the last entry shows an empty count.
        List<BenefitNewBeeBoomb> list = new ArrayList<>();
        BenefitNewBeeBoomb l1 = new BenefitNewBeeBoomb();
        l1.title = "华为P40碎片";
        l1.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l1.prizeId = 1;
        l1.count = 3;
        l1.totalCount = 10;
        list.add(l1);

        BenefitNewBeeBoomb l2 = new BenefitNewBeeBoomb();
        l2.title = "iPhone11碎片";
        l2.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        l2.prizeId = 1;
        l2.count = 9;
        l2.totalCount = 10;
        list.add(l2);

        BenefitNewBeeBoomb l3 = new BenefitNewBeeBoomb();
        l3.title = "iPhone11碎片";
        l3.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        l3.prizeId = 1;
        l3.count = 3;
        l3.totalCount = 10;
        list.add(l3);

        BenefitNewBeeBoomb l4 = new BenefitNewBeeBoomb();
        l4.title = "华为P40碎片";
        l4.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l4.prizeId = 1;
        l4.count = 3;
        l4.totalCount = 10;
        list.add(l4);

        BenefitNewBeeBoomb l5 = new BenefitNewBeeBoomb();
        l5.title = "华为P40碎片";
        l5.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l5.prizeId = 1;
        l5.count = 0;
        l5.totalCount = 10;
        list.add(l5);

        BenefitNewBeeBoombResult r = new BenefitNewBeeBoombResult();
        r.list = list;
        // 3 × 24 × 60 × 60 = 259200.
        r.remainingTime = 3 * 24 * 60 * 60L;
        r.isRewardRealNone = false;
        // With leftAwardTimes at 0 and isRewardRealNone false, the sample reports no remaining
        // award times.
        r.leftAwardTimes = 0;
        return r;
    }

}

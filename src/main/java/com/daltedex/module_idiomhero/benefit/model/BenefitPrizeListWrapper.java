/*
 * Gson wrapper for a prize list response, which also carries a win image URL, the mission_done
 * integer list and two chip counters. mock sleeps 200 ms on the calling thread, ignoring an
 * interrupt apart from printing its stack trace. It then returns a seven-entry sample in which
 * only the prize list is filled.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitPrizeListWrapper {

    @SerializedName("prize_list")
    public List<BenefitPrizeInfo> list;

    @SerializedName("win_image_url")
    public String winImgUrl;

    @SerializedName("mission_done")
    public List<Integer> levelRewardList;

    @SerializedName("super_chip_can_exchange")
    public int chipCanExchange;

    @SerializedName("super_chip_total")
    public int chipTotal;

    public static BenefitPrizeListWrapper mock() {

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The seven entries have statuses 0, 0, 1, 2, 0, 0, 1 and counts 3, 9, 3, 3, 0, 5, 4, each
        // out of a total of 10. Every entry has prizeId 1, so under BenefitPrizeInfo.equals all
        // seven compare equal to each other.
        List<BenefitPrizeInfo> list = new ArrayList<>();
        BenefitPrizeInfo l1 = new BenefitPrizeInfo();
        l1.title = "华为P40碎片";
        l1.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l1.status = 0;
        l1.prizeId = 1;
        l1.count = 3;
        l1.totalCount = 10;

        list.add(l1);

        BenefitPrizeInfo l2 = new BenefitPrizeInfo();
        l2.title = "iPhone11碎片";
        l2.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        l2.status = 0;
        l2.prizeId = 1;
        l2.count = 9;
        l2.totalCount = 10;
        list.add(l2);

        BenefitPrizeInfo l3 = new BenefitPrizeInfo();
        l3.title = "iPhone11碎片";
        l3.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        l3.status = 1;
        l3.prizeId = 1;
        l3.count = 3;
        l3.totalCount = 10;
        list.add(l3);

        BenefitPrizeInfo l4 = new BenefitPrizeInfo();
        l4.title = "华为P40碎片";
        l4.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l4.status = 2;
        l4.prizeId = 1;
        l4.count = 3;
        l4.totalCount = 10;
        list.add(l4);

        BenefitPrizeInfo l5 = new BenefitPrizeInfo();
        l5.title = "华为P40碎片";
        l5.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l5.status = 0;
        l5.prizeId = 1;
        l5.count = 0;
        l5.totalCount = 10;
        list.add(l5);

        BenefitPrizeInfo l6 = new BenefitPrizeInfo();
        l6.title = "华为P40碎片";
        l6.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l6.status = 0;
        l6.prizeId = 1;
        l6.count = 5;
        l6.totalCount = 10;
        list.add(l6);

        BenefitPrizeInfo l7 = new BenefitPrizeInfo();
        l7.title = "华为P40碎片";
        l7.imgUrl = "http://cdn.example/prize/zero_iphone11.png";
        l7.status = 1;
        l7.prizeId = 1;
        l7.count = 4;
        l7.totalCount = 10;
        list.add(l7);

        // Only list is set, so winImgUrl and levelRewardList stay null and both chip counters stay
        // 0. Code reading the sample has to allow for those nulls.
        BenefitPrizeListWrapper r = new BenefitPrizeListWrapper();
        r.list = list;
        return r;
    }


}

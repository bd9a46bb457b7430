/*
 * Checks that a server reply parsed by Gson into BenefitLotteryResult has a reward and builds the
 * reward, sign-in and last sign-in texts from the prize's title and count. It also checks that a
 * Parcel round trip through writeToParcel and CREATOR keeps the status, the reason and the prize
 * list.
 */
package com.daltedex.module_idiomhero.benefit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitLotteryResultTest {

    /**
     * prize_list fills the result's list field, and the count 3 appears as 3.0 in the generated
     * texts.
     */
    private static final String JSON =
            "{\"status\":1,\"reason\":\"ok\",\"prize_list\":[{\"title\":\"手机\",\"count\":3}]}";

    @Test
    public void serverReplyGivesRewardTexts() {
        BenefitLotteryResult result = new Gson().fromJson(JSON, BenefitLotteryResult.class);
        assertTrue(result.hasReward());
        BenefitRewardPrize prize = result.list.get(0);
        assertEquals("手机碎片*3.0", prize.generateRewardContent());
        assertEquals("今日获得手机碎片*3.0，\n明天签到可继续领取碎片哦～", prize.generateSignRewardContent());
        assertEquals("今日获得手机碎片*3.0", prize.generateLastSignRewardContent());
        // A status 0 reply with no prize list reports no reward.
        assertFalse(new Gson().fromJson("{\"status\":0,\"reason\":\"no\"}", BenefitLotteryResult.class).hasReward());
    }

    @Test
    public void parcelKeepsEveryField() {
        BenefitLotteryResult result = new Gson().fromJson(JSON, BenefitLotteryResult.class);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel is rewound before it is read. Otherwise CREATOR would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        BenefitLotteryResult copy = BenefitLotteryResult.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.status);
        assertEquals("ok", copy.reason);
        assertEquals("手机", copy.list.get(0).title);
        assertEquals(3f, copy.list.get(0).count, 0f);
    }
}

/*
 * Drives the zero-lottery service against the test servers: it reads the prize, claims one lucky
 * code through the task call and checks that the counts move. It also parses raw JSON to check how
 * analyzeStatus maps draw_status, is_win and is_exchanged to a status.
 */
package com.daltedex.module_idiomhero.zerolottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryCalculateInfo;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryTaskInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeroLotteryServiceTest {

    @Test
    public void prizeDetailsCalculationLuckyCodesAndAward() {
        TestServers.start();
        AccountUtil.validateCookie();
        String token = AccountUtil.getAuthToken();
        ZeroLotteryService service = NetHandler.createService(ZeroLotteryService.class);
        ZeroLotteryPrizeInfo prize = service.queryPrizeInfo(token, 1).toBlocking().first().result.prizeInfo;
        prize.analyzeStatus();
        // Status 1 is expected on this first query; the second test shows that draw results give
        // statuses 2 and above.
        assertEquals(1, prize.status);
        assertEquals(prize.totalLuckyCodeNum, prize.issuedLuckyCodeNum + prize.leftLuckyCodeNum);

        // The task call takes the server time in whole seconds cast to int, so 5000 ms becomes 5.
        int ts = (int) (NewTimeLimitManager.getInst().getServerTime() / 1000);
        ZeroLotteryTaskInfo award = service.queryTask(token, 1, ts).toBlocking().first().result;
        // The task must add exactly one code to this player, and the code it returns must appear
        // in the player's list.
        assertEquals(prize.myLuckyCodeNum + 1, award.myLuckyCodeNum);
        assertTrue(service.queryMyLuckCode(token, 1).toBlocking().first().result.luckyCodes.contains(award.luckyCode));
        ZeroLotteryCalculateInfo calculation = service.queryCalculateInfo(token, 1).toBlocking().first().result;
        // The issued count must now exceed the value from the prize query, which the award
        // accounts for.
        assertTrue(calculation.issuedLuckyCodeNum > prize.issuedLuckyCodeNum);
    }

    @Test
    public void statusFollowsTheDrawAndThePlayersWin() {
        // Gson reads these unquoted keys leniently, and fields that are absent keep their
        // defaults.
        String[] raw = {"{draw_status:1}", "{draw_status:2}", "{draw_status:3}",
                "{draw_status:2,is_win:true}", "{draw_status:2,is_win:true,is_exchanged:true}"};
        for (int i = 0; i < raw.length; i++) {
            ZeroLotteryPrizeInfo info = new Gson().fromJson(raw[i], ZeroLotteryPrizeInfo.class);
            info.analyzeStatus();
            // The i-th sample must give status i + 2: draw_status 1, 2 and 3 give 2, 3 and 4, a
            // win gives 5 and an exchanged win gives 6. The raw text labels any failure.
            assertEquals(raw[i], i + 2, info.status);
        }
    }
}

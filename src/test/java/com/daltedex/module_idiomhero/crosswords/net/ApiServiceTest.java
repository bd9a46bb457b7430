/*
 * Runs ApiService and related services against the local test servers and checks their answers as
 * models: request signing with time retry, token renewal after refusal, stamina use and cap,
 * benefit claims, history and exchange, lottery prizes, coins, pets and server time. answer turns
 * a callback call into a blocking one by passing it a sink and waiting until something lands
 * there, and simple and observer adapt the two callback kinds so both success and error go into
 * that sink. Each test starts the servers, and most obtain a valid cookie first; the refusal tests
 * leave it unset or stale on purpose.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryService;
import com.daltedex.stubs.StatsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final ApiService api = ApiService.getInstance();

    /**
     * Starts a call and waits for what it hands to got: its answer or its error.
     */
    static Object answer(Consumer<Consumer<Object>> call) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        // The call gets the reference's setter as its sink, so whichever callback fires first
        // stores the answer or the error.
        call.accept(got::set);
        // A null answer looks the same as no answer, so the wait keeps polling in that case.
        TestServers.await(() -> got.get() != null);
        return got.get();
    }

    static <T> SimpleCallBack<T> simple(Consumer<Object> got) {
        // Both outcomes go to the same sink, so a caller tells them apart by casting: a
        // CooHttpException means failure.
        return new SimpleCallBack<T>() {
            @Override
            public void onError(CooHttpException e) {
                got.accept(e);
            }

            @Override
            public void onSuccess(T t) {
                got.accept(t);
            }
        };
    }

    static <T> ApiService.ObserverCallBack<T> observer(Consumer<Object> got) {
        // Same adapter for ApiService's observer callback, which delivers a BaseResponse on
        // success.
        return new ApiService.ObserverCallBack<T>() {
            @Override
            public void onNext(T t) {
                got.accept(t);
            }

            @Override
            public void onError(Throwable e) {
                got.accept(e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private BaseResponse<BenefitLotteryResult> claim(String type) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The cast is unchecked; a failed claim delivers a Throwable and this cast throws
        // ClassCastException.
        return (BaseResponse<BenefitLotteryResult>) answer(got -> api.getBenefitLotteryReward(params, observer(got)));
    }

    @Test
    public void signedCallCarriesSignAndStaleTimeIsRetriedOnceWithServerTime() throws Exception {
        TestServers.start();
        AccountUtil.validateCookie();
        ZeroLotteryService service = NetHandler.createService(ZeroLotteryService.class);
        // The server's current time in seconds, as the signed call expects.
        int now = (int) (NewTimeLimitManager.getInst().getServerTime() / 1000);
        assertEquals(2000, service.queryTask(AccountUtil.getAuthToken(), 1, now).toBlocking().first().resultCode);
        // A time of 1 second is stale, yet the call still succeeds because it is retried once with
        // the server's time.
        assertEquals(2000, service.queryTask(AccountUtil.getAuthToken(), 1, 1).toBlocking().first().resultCode);
    }

    @Test
    public void refusedTokenIsRenewedAndItsCodeRecorded() throws Exception {
        TestServers.start();
        // A cookie the server does not accept, so the first claim is refused with code 4003.
        PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, "expired");
        int before = StatsServer.uploads().size();
        assertEquals(4003, claim("view_v2_mix_phone").resultCode);
        // The refusal renews the token, and the second claim goes through with the new one.
        assertNotEquals("expired", AccountUtil.getAuthToken());
        assertEquals(2000, claim("view_v2_mix_phone").resultCode);

        // Sends recorded stats now so the refusal's code shows up in the stats server's uploads.
        StatRecorder.realTimeSend();
        TestServers.await(() -> StatsServer.uploads().size() > before);
        String uploads = StatsServer.uploads().subList(before, StatsServer.uploads().size()).toString();
        assertTrue(uploads, uploads.contains("okhttp_request_erro_code") && uploads.contains("4003"));
    }

    @Test
    public void staminaGoesDownOnUseAndUpOnAddUpToItsCap() throws Exception {
        TestServers.start();
        // Before any cookie is set, the stamina query fails with code 4003.
        CooHttpException refused = (CooHttpException) answer(got -> api.queryUserHp(simple(got)));
        assertEquals(4003, refused.getCode());
        AccountUtil.validateCookie();
        // A hundred uses drain stamina to zero whatever this account started with.
        for (int i = 0; i < 100; i++) {
            NetHandler.getRequest(ApiService.url("hp/use"));
        }

        // Using stamina at zero fails and leaves it at zero.
        UserHpModel none = (UserHpModel) answer(got -> api.useUserHp(simple(got)));
        assertFalse(none.is_ok);
        assertEquals(0, none.cur_hp);
        UserHpModel added = (UserHpModel) answer(got -> api.addUserHp(simple(got)));
        assertTrue(added.is_ok);
        // One add from zero leaves two stamina.
        assertEquals(2, ((UserHpModel) answer(got -> api.queryUserHp(simple(got)))).cur_hp);
        // The observer form of useUserHp answers with a BaseResponse, so the model is read from
        // its result.
        BaseResponse<?> used = (BaseResponse<?>) answer(got -> api.useUserHp(ApiServiceTest.<BaseResponse<UserHpModel>>observer(got)));
        assertTrue(used.isSuccess() && ((UserHpModel) used.result).is_ok);
        assertEquals(1, ((UserHpModel) used.result).cur_hp);

        // Adding 500 stops at the cap of 100.
        assertEquals(100, ((UserHpModel) answer(got -> api.addUserHp(500, simple(got)))).cur_hp);
        // At the cap, adding more is refused and stamina stays at 100.
        UserHpModel capped = (UserHpModel) answer(got -> api.addUserHp(2, simple(got)));
        assertFalse(capped.is_ok);
        assertEquals(100, capped.cur_hp);
    }

    @Test
    public void benefitAndLotteryCallsComeBackAsModels() throws Exception {
        TestServers.start();
        AccountUtil.validateCookie();
        BenefitLotteryResult reward = claim("view_v2_mix_phone").result;
        assertTrue(reward.hasReward());

        BenefitPrizeHistory history = (BenefitPrizeHistory) ((BaseResponse<?>) answer(got ->
                api.getBenefitPrizeHistory("mix_phone", observer(got)))).result;
        // The newest history entry is the prize just claimed, with the same type and title.
        BenefitPrizeHistory.HistoryList last = history.history_list.get(history.history_list.size() - 1);
        assertEquals("view_v2_mix_phone", last.type);
        assertEquals(reward.list.get(0).title, last.title);

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "benefit");
        // Exchanging prize 10 with no fragments collected is refused with the server's message.
        params.put("prize_id", 10);
        params.put("name", '-');
        ExchangeInfo exchange = (ExchangeInfo) ((BaseResponse<?>) answer(got ->
                api.postBenefitLotteryExchange(params, observer(got)))).result;
        assertFalse(exchange.is_ok);
        assertEquals("碎片不足", exchange.msg);

        assertTrue(((PrizeInfo) answer(got -> api.getLotteryPrize(simple(got)))).prize_count > 0);
    }

    @Test
    public void coinsPetsAndServerTime() throws Exception {
        TestServers.start();
        // Without a valid cookie the coin call reports a network failure rather than throwing.
        assertEquals(NetCoinStatus.NET_FAILED, CoinManager.getInst().addCoin(50).toBlocking().first());
        AccountUtil.validateCookie();
        assertEquals(NetCoinStatus.NET_SUCCESS, CoinManager.getInst().addCoin(50L).toBlocking().first());

        List<?> pets = (List<?>) answer(got -> PetManager.getInstance().getMyPetsInfo(simple(got)));
        assertFalse(pets.isEmpty());
        // getPets returns the same list instance the call delivered, so the loaded pets are kept
        // in PetManager.
        assertSame(pets, PetManager.getInstance().getPets());

        BaseResponse<?> time = NetHandler.createService(BenefitService.class).queryServerTime().toBlocking().first();
        // After a call through ApiService, the manager's server time matches the server's
        // timestamp to within two seconds.
        answer(got -> api.getBenefitPrizeHistory("mix_phone", observer(got)));
        assertEquals(time.timestamp, NewTimeLimitManager.getInst().getServerTime() / 1000, 2);
    }
}

/*
 * Robolectric tests of the zero-cost lottery screen against the local game server. open starts the
 * servers, validates an account and shows the screen for its token, waiting until the prize title
 * has loaded. show stores a token as the cookie before building the screen, so one test can switch
 * between players. award asks the server's task endpoint directly for a lucky code for the current
 * token, outside the UI, so tests change server state and then check that the screen refetches it
 * on its poll, its countdown, a resume or an explicit fetchData.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailBottomFinishedFragment;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailInfoFragment;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryService;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;
import com.daltedex.stubs.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeroLotteryActivityTest {

    private static ZeroLotteryActivity open() throws InterruptedException {
        TestServers.start();
        AccountUtil.validateCookie();
        return show(AccountUtil.getAuthToken()).get();
    }

    /**
     * The screen of the player holding token.
     */
    private static ActivityController<ZeroLotteryActivity> show(String token) throws InterruptedException {
        // The cookie is stored before the activity is built so the screen fetches as this player
        // from its first request.
        PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, token);
        ActivityController<ZeroLotteryActivity> controller = Robolectric.buildActivity(ZeroLotteryActivity.class).setup();
        ZeroLotteryActivity activity = controller.get();
        // The title view may not exist until the detail fragment makes its view, so it is checked
        // for null before its text is read.
        TestServers.await(() -> activity.findViewById(R.id.prize_title) != null && !text(activity, R.id.prize_title).isEmpty());
        return controller;
    }

    private static String text(ZeroLotteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ZeroLotteryDetailInfoFragment detail(ZeroLotteryActivity activity) {
        // The prize card lives in zl_detail_container; tests call its fetch and subscription
        // methods directly.
        return (ZeroLotteryDetailInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.zl_detail_container);
    }

    /**
     * A lucky code given to the player past the screen, the code.
     */
    private static int award() {
        // Calls the task endpoint with the current token and the time in whole seconds;
        // toBlocking().first() waits for the single reply and returns the lucky code it carries.
        return NetHandler.createService(ZeroLotteryService.class)
                .queryTask(AccountUtil.getAuthToken(), 1, (int) (System.currentTimeMillis() / 1000))
                .toBlocking().first().result.luckyCode;
    }

    @Test
    public void openShowsThePrizeAndRefetchesOnThePollAndWhenTheCountdownEnds() throws Exception {
        ZeroLotteryActivity activity = open();
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        // Codes already issued before the test; later checks count up from this.
        int issued = progress.getProgress();
        assertEquals("第1期", text(activity, R.id.prize_phase));
        assertEquals("价值：¥5999", text(activity, R.id.prize_price));
        assertEquals("幸运码总数：1000个", text(activity, R.id.prize_total_lucky_code_number));
        assertEquals("已发放" + issued + "个", text(activity, R.id.prize_playing_lucky_code_number));
        // Issued and remaining always add up to the total of 1000, e.g. 3 issued shows 剩余997个.
        assertEquals("剩余" + (1000 - issued) + "个", text(activity, R.id.prize_left_lucky_code_number));
        assertEquals("进行中", text(activity, R.id.prize_status_tv));
        assertEquals(1000, progress.getMax());
        assertNotNull(((ImageView) activity.findViewById(R.id.prize_img)).getDrawable());
        assertTrue(text(activity, R.id.prize_status_container).startsWith("距开奖 "));

        award();
        // Two minutes on the main looper reach the screen's poll, which refetches and shows the
        // one extra code.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        TestServers.await(() -> progress.getProgress() == issued + 1);
        assertEquals(issued + 1, progress.getProgress());

        // With the poll's subscription cleared, only the countdown can trigger a refetch; moving
        // the clock an hour ends it, and the progress then shows the second code.
        detail(activity).clearSubscription();
        award();
        ShadowSystemClock.advanceBy(1, TimeUnit.HOURS);
        ShadowLooper.idleMainLooper();
        TestServers.await(() -> progress.getProgress() == issued + 2);
        assertEquals(issued + 2, progress.getProgress());
    }

    @Test
    public void myLuckyCodesAreListedOrToastedWhenThereAreNone() throws Exception {
        ZeroLotteryActivity activity = open();
        View codes = activity.findViewById(R.id.my_lucky_code_container);
        // With no codes, the tap only shows a toast.
        codes.performClick();
        assertEquals("你没有幸运码哦，快去做任务获得吧", ShadowToast.getTextOfLatestToast());

        int first = award();
        int second = award();
        // fetchData refreshes the card so the count reads 2 before the list is opened.
        detail(activity).fetchData();
        TestServers.await(() -> text(activity, R.id.my_lucky_code_num_tv).equals("我的幸运码：2个"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        codes.performClick();
        ShadowLooper.idleMainLooper();
        // The list is a DialogFragment in the card's child fragment manager under the tag
        // my_lucky_code; its AlertDialog shows 加载中… and then the codes, one per line, in award
        // order.
        DialogFragment list = (DialogFragment) detail(activity).getChildFragmentManager().findFragmentByTag("my_lucky_code");
        TestServers.await(() -> !"加载中…".equals(shadowOf((AlertDialog) list.getDialog()).getMessage().toString()));
        assertEquals(first + "\n" + second, shadowOf((AlertDialog) list.getDialog()).getMessage().toString());
    }

    @Test
    public void theBottomActionFollowsTheStatus() throws Exception {
        ZeroLotteryActivity activity = open();
        // While the lottery runs, the task link shows and the bottom bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zl_task_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zl_bottom_container).getVisibility());
        TextView bottom = activity.findViewById(R.id.bottom_tv);
        String[] labels = {"待开奖，参与其他抽奖", "参与其他抽奖", "活动已结束", "填写领奖信息", "参与其他抽奖"};
        // Statuses 2 to 6 map to labels[status - 2], e.g. status 5 gives 填写领奖信息; the bottom tap
        // opens ZeroLotteryExchangeActivity for status 5 and another ZeroLotteryActivity for every
        // other status.
        for (int status = 2; status <= 6; status++) {
            ZeroLotteryPrizeInfo prizeInfo = new ZeroLotteryPrizeInfo();
            prizeInfo.prizeId = 1;
            prizeInfo.title = "iPhone11";
            prizeInfo.status = status;
            activity.onDataUpdate(prizeInfo);
            assertEquals(View.GONE, activity.findViewById(R.id.zl_task_tv).getVisibility());
            assertEquals(labels[status - 2], bottom.getText().toString());

            bottom.performClick();
            Class<?> next = status == 5 ? ZeroLotteryExchangeActivity.class : ZeroLotteryActivity.class;
            assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // A button made with its status, and one bound before its view was made
        ZeroLotteryDetailBottomFinishedFragment given = ZeroLotteryDetailBottomFinishedFragment.newInstance(4);
        // A fragment made with status 4 shows its label as soon as its view exists.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.zl_bottom_container, given).commitNow();
        assertEquals("活动已结束", ((TextView) given.getView().findViewById(R.id.bottom_tv)).getText().toString());
        ZeroLotteryDetailBottomFinishedFragment bound = ZeroLotteryDetailBottomFinishedFragment.newInstance(1);
        ZeroLotteryPrizeInfo won = new ZeroLotteryPrizeInfo();
        won.status = 5;
        // bind runs before the fragment has a view; the bound status 5 must still show once the
        // view is made, in place of the 1 passed to newInstance.
        bound.bind(won);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.zl_bottom_container, bound).commitNow();
        assertEquals("填写领奖信息", ((TextView) bound.getView().findViewById(R.id.bottom_tv)).getText().toString());
    }

    @Test
    public void aLuckyCodeIsAwardedAndTheCalculationShows() throws Exception {
        ZeroLotteryActivity activity = open();
        // The card's view made again, as on a return from the back stack
        activity.getSupportFragmentManager().beginTransaction().detach(detail(activity)).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(detail(activity)).commitNow();
        // The task link must still work on the remade view; it gives one code and a toast that
        // names it.
        activity.findViewById(R.id.zl_task_tv).performClick();
        TestServers.await(() -> text(activity, R.id.my_lucky_code_num_tv).equals("我的幸运码：1个"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("获得幸运码："));

        activity.findViewById(R.id.zl_calculate_tv).performClick();
        TestServers.await(() -> text(activity, R.id.zl_calculate_tv).startsWith("已发放"));
        // substring(6) drops the six characters of 获得幸运码： and leaves the code; the calculation
        // shows the issued count, which equals that code, so codes are numbered in issue order.
        assertEquals("已发放幸运码" + toast.substring(6) + "个，开奖后公布中奖幸运码", text(activity, R.id.zl_calculate_tv));
    }

    @Test
    public void allCodesIssuedAreDrawnAndTheWinnerClaimsThePrize() throws Exception {
        // Two codes per round and a 2-second draw delay on the server; cleared in finally so the
        // settings do not carry into other tests.
        System.setProperty(GameServer.ZERO_CODES_SETTING, "2");
        System.setProperty(GameServer.DRAW_DELAY_SETTING, "2");
        try {
            ZeroLotteryActivity first = open();
            first.findViewById(R.id.zl_task_tv).performClick();
            TestServers.await(() -> text(first, R.id.my_lucky_code_num_tv).equals("我的幸运码：1个"));
            String firstToken = AccountUtil.getAuthToken();
            // validateCookie switches to a new account, and award gives that player the second and
            // last code.
            AccountUtil.validateCookie();
            String secondToken = AccountUtil.getAuthToken();
            award();
            // Back to the first player before refetching; with both codes issued the status turns
            // to 待开奖.
            PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, firstToken);
            detail(first).fetchData();
            TestServers.await(() -> text(first, R.id.prize_status_tv).equals("待开奖"));
            assertEquals("待开奖", text(first, R.id.prize_status_tv));

            // Real time has to pass the server's 2-second draw delay; two minutes on the looper
            // then reach the poll that shows 已开奖.
            Thread.sleep(2100);
            ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
            TestServers.await(() -> text(first, R.id.prize_status_tv).equals("已开奖"));
            first.findViewById(R.id.zl_calculate_tv).performClick();
            TestServers.await(() -> text(first, R.id.zl_calculate_tv).contains("中奖"));
            String calculation = text(first, R.id.zl_calculate_tv);
            // The winning code ends the calculation text; the first player got code 1, so a
            // trailing ：1 means the first player won.
            boolean firstWins = calculation.endsWith("：1");

            // The other player sees the draw done and only an offer of other lotteries.
            ZeroLotteryActivity loser = show(firstWins ? secondToken : firstToken).get();
            assertEquals("已开奖", text(loser, R.id.prize_status_tv));
            assertEquals("参与其他抽奖", text(loser, R.id.bottom_tv));
            loser.findViewById(R.id.bottom_tv).performClick();
            assertEquals(ZeroLotteryActivity.class.getName(), shadowOf(loser).getNextStartedActivity().getComponent().getClassName());

            ActivityController<ZeroLotteryActivity> winner = show(firstWins ? firstToken : secondToken);
            assertEquals("填写领奖信息", text(winner.get(), R.id.bottom_tv));
            winner.get().findViewById(R.id.bottom_tv).performClick();
            Intent claim = shadowOf(winner.get()).getNextStartedActivity();
            ZeroLotteryExchangeActivity form = Robolectric.buildActivity(ZeroLotteryExchangeActivity.class, claim).setup().get();
            ((EditText) form.findViewById(R.id.zl_exchange_name)).setText("张三");
            ((EditText) form.findViewById(R.id.zl_exchange_phone)).setText("13800138000");
            form.findViewById(R.id.zl_exchange_submit).performClick();
            assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.zl_exchange_address)).setText("北京市海淀区");
            form.findViewById(R.id.zl_exchange_submit).performClick();
            TestServers.await(form::isFinishing);
            assertTrue(form.isFinishing());

            // Pausing and resuming refetches; once the prize is claimed, the winner's bottom
            // button offers other lotteries.
            winner.pause().resume();
            TestServers.await(() -> text(winner.get(), R.id.bottom_tv).equals("参与其他抽奖"));
            assertEquals("参与其他抽奖", text(winner.get(), R.id.bottom_tv));
            // The calculation read earlier names both issued codes and the winning code.
            assertEquals("已发放幸运码2个，中奖幸运码：" + (firstWins ? 1 : 2), calculation);
        } finally {
            System.clearProperty(GameServer.ZERO_CODES_SETTING);
            System.clearProperty(GameServer.DRAW_DELAY_SETTING);
        }
    }
}

/*
 * Robolectric tests of the lottery screen and its exchange form, run against local test servers
 * started before each test together with a fresh account cookie. Stamina lives on the game server
 * and is set through its hp endpoints, while finished levels, spin chances, claimed tasks and
 * prize pieces live in PrefUtil keys that tests seed before opening the screen. open launches the
 * screen as the home screen does and waits for the stamina count, because it arrives
 * asynchronously; later checks of server-fed views also poll through TestServers.await. tasks
 * renders the six task buttons as one string, so a single assertion covers every label and enabled
 * state.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.IdiomHeroApplication;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.DialogsTest;
import com.daltedex.module_idiomhero.crosswords.dialog.GetExtraTicketDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SettingDialogTest;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.HPTabView;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    /**
     * Task buttons in screen order; tasks() reports them in this order, so expected strings list
     * six entries.
     */
    private static final int[] TASKS = {R.id.btn_paint1_exchange, R.id.btn_paint2_exchange, R.id.btn_paint4_exchange,
            R.id.btn_paint7_exchange, R.id.btn_paint10_exchange, R.id.btn_8_exchange};
    /**
     * The base address TestServers.start returns; the stamina test swaps it for a failing one and
     * then restores it.
     */
    private String server;

    @Before
    public void setUp() {
        server = TestServers.start();
        // Runs after the servers are up, so the account exists before any screen or hp request
        // needs it.
        AccountUtil.validateCookie();
    }

    /**
     * Sets the player's stamina on the game server.
     */
    public static void setHp(int hp) {
        String reply = NetHandler.getRequest(ApiService.url("hp/query"));
        // Pulls the number after "cur_hp": out of the raw JSON reply with a regex, e.g. a reply
        // holding "cur_hp":7 gives 7.
        int now = Integer.parseInt(reply.replaceAll(".*\"cur_hp\":(\\d+).*", "$1"));
        // Stamina above the target is spent one hp/use call at a time, then hp/add adds the rest,
        // which is 0 once it was lowered. With 7 and a target of 5: two uses, then add 0; with 3
        // and a target of 5: no uses, then add 2.
        for (; now > hp; now--) {
            NetHandler.getRequest(ApiService.url("hp/use"));
        }
        NetHandler.getRequest(ApiService.url("hp/add") + "&count=" + (hp - now));
    }

    /**
     * Opens the lottery as the home screen does, and waits for the stamina strip.
     */
    private static LotteryActivity open() throws InterruptedException {
        Activity home = Robolectric.setupActivity(Activity.class);
        // The lottery is launched through IntentUtils from a plain Activity, so the Intent under
        // test is the one the app itself builds.
        IntentUtils.gotoLotteryActivity(home);
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The stamina count stays empty until the server replies, so empty text means the screen
        // is not ready yet.
        TestServers.await(() -> text(activity, R.id.ticket_count).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tasks(Activity activity) {
        StringBuilder labels = new StringBuilder();
        for (int id : TASKS) {
            // Each task becomes its label followed by "," or, when the button is disabled,
            // "(off),", e.g. "已领取(off)," for a claimed task.
            labels.append(text(activity, id)).append(activity.findViewById(id).isEnabled() ? "," : "(off),");
        }
        return labels.toString();
    }

    private static View dialogAction() {
        // The action button of the latest dialog; used for the stamina and net-error dialogs.
        return ShadowDialog.getLatestDialog().findViewById(R.id.hp_dialog_action);
    }

    /**
     * Watches the video that trigger offers, to its end, and closes it.
     */
    public static void watchVideo(Activity activity, View trigger) throws InterruptedException {
        trigger.performClick();
        DialogsTest.watchVideo(activity);
    }

    @Test
    public void openShowsStaminaChancesAndEachTasksStateFromProgress() throws Exception {
        setHp(5);
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 7);
        PrefUtil.setKey("have_exchange_count", 2);
        PrefUtil.setKey("cj_level5", true);
        LotteryActivity activity = open();
        assertEquals("5", text(activity, R.id.ticket_count));
        assertEquals("抽奖\n剩余2次", text(activity, R.id.lottery_pan_action));
        // cj_level5 marks the first task claimed and switches it off; the third and fifth tasks
        // show the 7 finished levels out of 29 and 39.
        assertEquals("已领取(off),去完成,7/29,去完成,7/39,去完成,", tasks(activity));
        assertEquals("华为Mate30碎片：0/10", text(activity, R.id.lottery_pieces_mate30));

        View ad = activity.findViewById(R.id.lottery_icon_ad);
        TestServers.await(() -> ad.getVisibility() == View.VISIBLE);
        // Remembers how many track calls the ad server already had, so only calls made after the
        // click are searched.
        int before = NagaAdServer.calls("track").size();
        ad.performClick();
        Supplier<String> since = () -> NagaAdServer.calls("track").subList(before, NagaAdServer.calls("track").size()).toString();
        TestServers.await(() -> since.get().contains("&ev=click"));
        // The click must be tracked with an id that starts with the lottery icon ad's id; on
        // failure the message lists the calls since the click.
        assertTrue(since.get(), since.get().contains("id=" + AdConstants.AD_LOTTERY_NAGA_ICON_TU + "-") && since.get().contains("&ev=click"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theIconAdShowsOverNoButton() throws Exception {
        LotteryActivity activity = open();
        View ad = activity.findViewById(R.id.lottery_icon_ad);
        TestServers.await(() -> ad.getVisibility() == View.VISIBLE);
        // One more second on the main looper lets pending layout work run before the ad's place is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Rect shown = new Rect();
        Rect button = new Rect();
        assertTrue(ad.getGlobalVisibleRect(shown));
        for (int id : IntStream.concat(IntStream.of(TASKS), IntStream.of(R.id.lottery_exchange_mate30, R.id.lottery_exchange_iphone11)).toArray()) {
            // A button with no visible rectangle passes; any button on screen must not overlap the
            // ad.
            assertFalse(activity.findViewById(id).getGlobalVisibleRect(button) && Rect.intersects(shown, button));
        }
    }

    @Test
    public void aClaimedTaskGivesOneChanceThatIsKept() throws Exception {
        // 29 finished levels make the btn_paint4 task claimable, shown as 领取.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 29);
        ActivityController<LotteryActivity> first = Robolectric.buildActivity(LotteryActivity.class).setup();
        Button task = first.get().findViewById(R.id.btn_paint4_exchange);
        assertEquals("领取", task.getText().toString());
        task.performClick();
        // Claiming disables the task, turns it to 已领取 and adds one spin chance.
        assertEquals("领取,去完成,已领取(off),去完成,29/39,去完成,", tasks(first.get()));
        assertEquals("抽奖\n剩余1次", text(first.get(), R.id.lottery_pan_action));
        // The first screen is fully torn down and a new one opened, so the claim and the chance
        // must come back from storage.
        first.pause().stop().destroy();

        LotteryActivity again = open();
        assertEquals("领取,去完成,已领取(off),去完成,29/39,去完成,", tasks(again));
        assertEquals("抽奖\n剩余1次", text(again, R.id.lottery_pan_action));
    }

    @Test
    public void levelsPlayedFromATaskCountTheirBestStarsAndAReachedStarTaskIsClaimed() throws Exception {
        // Stamina 2 pays for the two levels the task opens below, one each.
        setHp(2);
        // The btn_paint2 task opens the next level twice, played in 0 and then 46 seconds; level
        // one is then replayed in 46 seconds from outside any task.
        for (int seconds : new int[]{0, 46}) {
            LotteryActivity activity = open();
            activity.findViewById(R.id.btn_paint2_exchange).performClick();
            TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            GamePlayActivityTest.play(shadowOf(activity).getNextStartedActivity(), seconds);
        }
        GamePlayActivityTest.play(GamePlayActivityTest.level(1), 46);
        // The first, third and fifth tasks show finished levels, here 2; the second, fourth and
        // sixth show the star count, here 4.
        assertEquals("2/5,4/30,2/29,4/45,2/39,4/99,", tasks(open()));

        // With KEY_STAR_COUNT at 30 the 30-star task is reached, so tapping it claims it and adds
        // one chance instead of opening a level.
        PrefUtil.setKey(GamePlayManager.KEY_STAR_COUNT, 30);
        LotteryActivity activity = open();
        activity.findViewById(R.id.btn_paint2_exchange).performClick();
        assertEquals("2/5,已领取(off),2/29,30/45,2/39,30/99,", tasks(activity));
        assertEquals("抽奖\n剩余1次", text(activity, R.id.lottery_pan_action));
    }

    @Test
    public void aTaskSpendsStaminaForTheNextLevelOrOffersAVideoFirst() throws Exception {
        setHp(3);
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 7);
        LotteryActivity activity = open();
        // With 7 levels finished the task opens level 8 and spends one stamina, so 3 becomes 2.
        activity.findViewById(R.id.btn_paint4_exchange).performClick();
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(8, play.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        assertEquals("2", text(activity, R.id.ticket_count));

        // With no stamina the task offers AddHpDialog and opens nothing. The video adds 2 and the
        // level then opens, spending 1: 0 + 2 - 1 leaves 1.
        setHp(0);
        LotteryActivity none = open();
        none.findViewById(R.id.btn_paint2_exchange).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        assertNull(shadowOf(none).peekNextStartedActivity());
        watchVideo(none, dialogAction());
        TestServers.await(() -> shadowOf(none).peekNextStartedActivity() != null);
        assertEquals(8, shadowOf(none).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        assertEquals("1", text(none, R.id.ticket_count));
    }

    @Test
    public void noChanceNoSpinAVideoGivesOneAndASpinStopsOnThePrizeItShows() throws Exception {
        LotteryActivity activity = open();
        // The wheel is the first child of the pan; its rotation records where a spin stopped.
        View wheel = ((ViewGroup) activity.findViewById(R.id.lottery_pan)).getChildAt(0);
        activity.findViewById(R.id.lottery_pan_action).performClick();
        // Five seconds would let any spin finish; with no chance there is only a toast and the
        // wheel stays at 0 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("抽奖次数不足，做任务或看视频领取", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wheel.getRotation(), 0);

        watchVideo(activity, activity.findViewById(R.id.lottery_video));
        assertEquals("抽奖\n剩余1次", text(activity, R.id.lottery_pan_action));
        activity.findViewById(R.id.lottery_pan_action).performClick();
        // The chance is taken at once, on the label and in have_exchange_count, before the wheel
        // stops.
        assertEquals("抽奖\n剩余0次", text(activity, R.id.lottery_pan_action));
        assertEquals(0, PrefUtil.getKeyInt("have_exchange_count", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Turns the final angle into one of eight 45-degree sectors counted the other way round:
        // rotation 100 gives (360 - 100) % 360 = 260, and 260 / 45 gives sector 5; the outer % 360
        // maps a whole turn to sector 0.
        int sector = (int) ((360 - wheel.getRotation() % 360) % 360 / 45);
        int pieces = PrefUtil.getKeyInt("lottery_pieces_mate30", 0) + PrefUtil.getKeyInt("lottery_pieces_iphone11", 0);
        // Odd sectors give no piece; sectors 0 and 4 give a lottery_pieces_mate30 piece and
        // sectors 2 and 6 a lottery_pieces_iphone11 piece, so the two piece counts together are 0
        // or 1.
        assertEquals(sector % 2 == 1 ? "谢谢参与" : "恭喜获得" + (sector % 4 == 0 ? "华为Mate30" : "iPhone11") + "碎片×1",
                ShadowToast.getTextOfLatestToast());
        assertEquals(sector % 2 == 1 ? 0 : 1, pieces);
    }

    @Test
    public void exchangeOpensForCompletePiecesRulesOpenTheirPageAndMoreScrolls() throws Exception {
        LotteryActivity activity = open();
        activity.findViewById(R.id.lottery_exchange_mate30).performClick();
        // The lottery_exchange_mate30 button with no pieces only toasts and starts nothing.
        assertEquals("碎片不足，集齐10个碎片才能兑换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // With 10 lottery_pieces_iphone11 pieces, the matching exchange opens
        // LotteryExchangeActivity with type "iphone11".
        PrefUtil.setKey("lottery_pieces_iphone11", 10);
        activity.findViewById(R.id.lottery_exchange_iphone11).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("iphone11", exchange.getStringExtra("type"));

        activity.findViewById(R.id.lottery_rule).performClick();
        // The rules page is started from the application, not the activity, so its Intent is read
        // from the application's shadow.
        assertEquals(LotteryActivity.URL_GUIZE, SettingDialogTest.page(shadowOf(activity.getApplication()).getNextStartedActivity()));

        activity.findViewById(R.id.lottery_more).performClick();
        // More scrolls so the section sits 30dp below the top of the scroll view: scrollY equals
        // its top minus dp2px(30).
        int top = activity.findViewById(R.id.lottery_more_section).getTop();
        assertTrue(top > 0);
        assertEquals(top - DensityUtil.dp2px(30), activity.findViewById(R.id.lottery_scroll).getScrollY());
    }

    @Test
    public void aSubmittedExchangeShowsThePhoneAsExchanged() throws Exception {
        LotteryExchangeActivity form = Robolectric.buildActivity(LotteryExchangeActivity.class,
                new Intent().putExtra("type", "mate30")).setup().get();
        assertEquals("兑换华为Mate30", text(form, R.id.zl_exchange_title));
        ((EditText) form.findViewById(R.id.zl_exchange_name)).setText("张三");
        ((EditText) form.findViewById(R.id.zl_exchange_phone)).setText("13800000000");
        form.findViewById(R.id.zl_exchange_submit).performClick();
        // Name and phone alone are refused; the address is needed too.
        assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.zl_exchange_address)).setText("北京市东城区1号");
        form.findViewById(R.id.zl_exchange_submit).performClick();
        // Submitting waits for the server, and the form finishes only when it replies, hence the
        // polling.
        TestServers.await(form::isFinishing);
        assertTrue(form.isFinishing());

        LotteryActivity activity = open();
        // After a submitted exchange the exchange button is hidden; the exchanged button opens the
        // same form read-only, with a done title and no submit button.
        assertEquals(View.GONE, activity.findViewById(R.id.lottery_exchange_mate30).getVisibility());
        activity.findViewById(R.id.lottery_exchanged_mate30).performClick();
        LotteryExchangeActivity exchanged = Robolectric.buildActivity(LotteryExchangeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("华为Mate30已兑换，奖品将尽快寄出", text(exchanged, R.id.zl_exchange_title));
        assertEquals(View.GONE, exchanged.findViewById(R.id.zl_exchange_submit).getVisibility());
    }

    @Test
    public void staminaStripRefillsByVideoOffersExtraAtOneCountsDownAndIsFullAtTheCap() throws Exception {
        setHp(1);
        LotteryActivity activity = open();
        // Stamina 1 brings up GetExtraTicketDialog as soon as the screen opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetExtraTicketDialog);
        HPTabView strip = activity.findViewById(R.id.lottery_hp);
        // Seconds to the next refill are REFILL_SECONDS minus how far cur_ts is into the current
        // period, e.g. a period of 300 and cur_ts 1000 give 300 - 100 = 200, shown as 03:20.
        long left = TicketTimeCountManager.REFILL_SECONDS - strip.getUserHpModel().cur_ts % TicketTimeCountManager.REFILL_SECONDS;
        assertEquals(String.format("%02d:%02d", left / 60, left % 60), text(activity, R.id.ticket_time));
        // Only checked with more than one second left, since at one second the next tick is a
        // refill and the countdown restarts.
        if (left > 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(String.format("%02d:%02d", (left - 1) / 60, (left - 1) % 60), text(activity, R.id.ticket_time));
        }

        strip.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        watchVideo(activity, dialogAction());
        // The video adds 2 stamina, so 1 becomes 3 once the refetch lands.
        TestServers.await(() -> text(activity, R.id.ticket_count).equals("3"));
        assertEquals("3", text(activity, R.id.ticket_count));

        setHp(10);
        // Replacing the port with 1 makes the next stamina fetch fail and show NetErrorDialog; the
        // address is restored before the dialog's action retries.
        System.setProperty(IdiomHeroApplication.SERVER_SETTING, server.replaceFirst(":\\d+$", ":1"));
        strip.getUserHP(false);
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        System.setProperty(IdiomHeroApplication.SERVER_SETTING, server);
        dialogAction().performClick();
        TestServers.await(() -> text(activity, R.id.ticket_count).equals("10"));
        // At 10 the strip reads 已满 instead of a countdown, and the failed fetch did not close the
        // screen.
        assertEquals("已满", text(activity, R.id.ticket_time));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aScreenClosedAfterAnotherOpenedLeavesTheOthersCountdownRunning() throws Exception {
        setHp(5);
        // A second lottery screen whose destruction, after the newer one opened, must not stop the
        // newer one's countdown.
        ActivityController<LotteryActivity> old = Robolectric.buildActivity(LotteryActivity.class).setup();
        TestServers.await(() -> text(old.get(), R.id.ticket_time).contains(":"));
        LotteryActivity activity = open();
        TestServers.await(() -> text(activity, R.id.ticket_time).contains(":"));
        old.pause().stop().destroy();
        String shown = text(activity, R.id.ticket_time);
        // One more second must change the shown time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At a refill the count starts again once the stamina is fetched
        TestServers.await(() -> !text(activity, R.id.ticket_time).equals(shown));
        assertNotEquals(shown, text(activity, R.id.ticket_time));
    }
}

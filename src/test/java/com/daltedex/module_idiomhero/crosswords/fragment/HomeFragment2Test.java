/*
 * Robolectric tests that launch the home screen the way a device does and drive it against the
 * local test servers started before each test. Each test writes prefs or server state first, then
 * calls open, which starts HomeActivity from the manifest's launcher intent and waits until the
 * prize carousel holds server data. The tests then click the map's stages and entries and check
 * the next started activity, the dialogs and toasts, and the requests seen by the stub servers.
 * The helpers read carousel tile labels, take started activities in order, move the main looper
 * past click guards and make prize claims directly on the server.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import static com.daltedex.module_idiomhero.crosswords.activity.LotteryActivityTest.setHp;
import static com.daltedex.module_idiomhero.crosswords.activity.LotteryActivityTest.watchVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {
    /**
     * The seven stage views on the map in their on-screen order; the first test reads each one's
     * stage number in this order.
     */
    private static final int[] STAGES = {R.id.sv_1, R.id.sv_2, R.id.sv_3, R.id.sv_4, R.id.sv_5, R.id.sv_6, R.id.sv_7};
    /**
     * Identity card number that the first-run test stores under global_identity_card, so that the
     * home screen does not stop at the real-name request the no-id test expects and goes on to the
     * new-user gift.
     */
    private static final String ADULT = "11010519491231002X";

    @Before
    public void setUp() {
        // Every test reaches the servers through NetHandler or ApiService, so they are started
        // before any screen opens.
        TestServers.start();
    }

    /**
     * Starts the app as the device does, from the manifest's launcher intent, and waits for the
     * prize carousel.
     */
    private static ActivityController<HomeActivity> open() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent from the package manager means the assert below checks the
        // manifest's launcher entry, not just the class the test builds.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // and its views exist when this returns.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // tiles returns an empty string until a carousel page exists, and a label holding "/"
        // shows that the server's prize list has been bound, so callers never see the empty
        // carousel.
        TestServers.await(() -> tiles(home.get()).contains("/"));
        return home;
    }

    private static HomeFragment2 fragment(HomeActivity home) {
        // The home fragment sits in the content container; the cast fails if a different fragment
        // is placed there.
        return (HomeFragment2) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The labels of a carousel page's tiles. */
    private static String labels(View page) {
        StringBuilder labels = new StringBuilder();
        // Each child of a page is one prize tile; its progress_bar group holds the label text as
        // its second child.
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            ViewGroup bar = ((ViewGroup) page).getChildAt(i).findViewById(R.id.progress_bar);
            // A comma follows every label, so a page with three tiles gives "a,b,c," and an empty
            // page gives "".
            labels.append(((TextView) bar.getChildAt(1)).getText()).append(',');
        }
        return labels.toString();
    }

    /** The labels of the carousel's first page. */
    private static String tiles(Activity home) {
        ViewGroup pager = home.findViewById(R.id.viewpager);
        // Gives "" rather than failing while the pager is not inflated or has no pages yet, so
        // open can keep polling it.
        return pager == null || pager.getChildCount() == 0 ? "" : labels(pager.getChildAt(0));
    }

    private static String next(Activity activity) throws InterruptedException {
        // peek waits without taking the intent; get then takes it, so consecutive calls report
        // successive activities.
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void pastFastClick() {
        // Moves the main looper's clock one second forward so a view that blocks repeated clicks,
        // as the pets entry does by disabling itself, accepts the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String message(Dialog dialog) {
        // Throws NullPointerException when the dialog has no hp_dialog_message view.
        return ((TextView) dialog.findViewById(R.id.hp_dialog_message)).getText().toString();
    }

    private static void claimVideoPrizes(int times) {
        for (int i = 0; i < times; i++) {
            // Claims one video prize straight from the server, with the current time in seconds as
            // _ts; the box test adds 29 such claims to its own one so that its next claim through
            // the box is refused.
            NetHandler.getRequest(ApiService.url("benefit/award") + "&type=view_v2_mix_phone&_ts=" + System.currentTimeMillis() / 1000);
        }
    }

    @Test
    public void theLauncherGetsATokenAndOpensTheProgresssStagesTheAllowedEntriesAndTheServersPrizes() throws Exception {
        // With nine levels finished the map should show stages 8 to 14, with level 10, the next to
        // play, lit.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 9);
        HomeActivity home = open().get();
        // open obtains an auth token on launch, with no login step in the test.
        assertFalse(AccountUtil.getAuthToken().isEmpty());
        StringBuilder stages = new StringBuilder();
        for (int id : STAGES) {
            View stage = home.findViewById(id);
            stages.append(((TextView) stage.findViewById(R.id.tv_stage_id)).getText())
                    .append(stage.findViewById(R.id.lottie_stage_lighting).getVisibility() == View.VISIBLE ? "*," : ",");
        }
        // Each stage adds its number and "*," when its lighting animation is visible, otherwise
        // ","; only the tenth is lit.
        assertEquals("8,9,10*,11,12,13,14,", stages.toString());
        for (int entry : new int[]{R.id.benefit_entry, R.id.zero_lottery_entry, R.id.lottery_entry, R.id.iv_cloud_box}) {
            assertEquals(View.VISIBLE, home.findViewById(entry).getVisibility());
        }
        // The server's prizes start at 0 of 10 and the first page shows three tiles.
        assertEquals("0.0/10,0.0/10,0.0/10,", tiles(home));
    }

    @Test
    public void theCurrentStageSpendsStaminaForTheNextLevelOrOffersAVideoOrARetry() throws Exception {
        // A valid token is needed before setHp so the stamina change reaches this account.
        AccountUtil.validateCookie();
        setHp(3);
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 4);
        HomeActivity home = open().get();
        View stage = home.findViewById(R.id.sv_5);
        // Four levels finished makes sv_5 the current stage; clicking it should start level 5 and
        // spend one stamina, from 3 to 2.
        stage.performClick();
        TestServers.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5, play.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        assertTrue(NetHandler.getRequest(ApiService.url("hp/query")).contains("\"cur_hp\":2"));

        // With no stamina the same click offers the add-stamina dialog instead of starting a game.
        setHp(0);
        pastFastClick();
        stage.performClick();
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        assertNull(shadowOf(home).peekNextStartedActivity());

        String token = AccountUtil.getAuthToken();
        // A cookie the server refuses makes the stamina check fail, which brings up the network
        // error dialog instead.
        PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, "stale");
        pastFastClick();
        stage.performClick();
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        // The token comes back and one stamina is granted before the retry button is pressed, so
        // the retry starts the game.
        PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, token);
        setHp(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.hp_dialog_action).performClick();
        assertEquals(GamePlayActivity.class.getName(), next(home));
    }

    @Test
    public void eachEntryOpensItsScreenOrDialogAndTheBenefitDotHidesForTheDay() throws Exception {
        // The framework's clock (DateUtils' today) set to the time of day, as on a device.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        HomeActivity home = open().get();
        // The benefit dot shows until the entry is opened for the first time today.
        assertEquals(View.VISIBLE, home.findViewById(R.id.benefit_entry_dot).getVisibility());
        home.findViewById(R.id.benefit_entry).performClick();
        assertEquals(BenefitCenterActivity.class.getName(), next(home));
        assertEquals(View.GONE, home.findViewById(R.id.benefit_entry_dot).getVisibility());
        // A second launch also keeps the dot hidden, so the hidden state outlives the view and
        // holds for the day.
        assertEquals(View.GONE, open().get().findViewById(R.id.benefit_entry_dot).getVisibility());

        home.findViewById(R.id.lottery_entry).performClick();
        assertEquals(LotteryActivity.class.getName(), next(home));
        home.findViewById(R.id.zero_lottery_entry).performClick();
        assertEquals(ZeroLotteryActivity.class.getName(), next(home));
        assertEquals(View.GONE, home.findViewById(R.id.zero_lottery_entry_dot).getVisibility());
        home.findViewById(R.id.iv_setting).performClick();
        // The settings click adds its fragment through a transaction that runs only when the main
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("home_page"));

        View pets = home.findViewById(R.id.pets_entry);
        pets.performClick();
        // The pets entry disables itself right after a click and is enabled again once a second
        // has passed.
        assertFalse(pets.isEnabled());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PetlllustrationDialog);
        assertEquals("宠物图鉴\n小金龙", message(ShadowDialog.getLatestDialog()));
        pastFastClick();
        assertTrue(pets.isEnabled());
        // Clearing PetManager's loaded pets by reflection makes the next click take the path that
        // shows the parse error toast.
        Field loaded = PetManager.class.getDeclaredField("mPets");
        loaded.setAccessible(true);
        loaded.set(PetManager.getInstance(), null);
        pets.performClick();
        assertEquals("宠物数据解析错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBoxsVideoGivesTheServersRewardAndRefreshesTheCarouselOrShowsTheRefusal() throws Exception {
        // Sets the stub ad server's answer for the box video slot before the screen opens and asks
        // for it.
        NagaAdServer.configure(AdConstants.AD_BOX_VIDEO, "{}");
        HomeActivity home = open().get();
        // The box dialog is a DialogFragment in the home fragment's child manager, so it is looked
        // up there and not in the activity's manager.
        FragmentManager dialogs = fragment(home).getChildFragmentManager();
        home.findViewById(R.id.iv_cloud_box).performClick();
        // Idling runs the pending transaction that adds the box dialog.
        shadowOf(Looper.getMainLooper()).idle();
        BoxVideoDialog box = (BoxVideoDialog) dialogs.findFragmentByTag("box_video");
        watchVideo(home, box.getDialog().findViewById(R.id.hp_dialog_action));
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof GetBenefitPrizeDialog);
        // The reward dialog shows the prize the server granted, and the box dialog has been
        // dismissed.
        assertEquals("华为P40碎片*1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(dialogs.findFragmentByTag("box_video"));
        // The carousel is reloaded after the reward, so its first tile goes from 0.0 to 1.0 of 10.
        TestServers.await(() -> tiles(home).startsWith("1.0"));
        assertEquals("1.0/10,0.0/10,0.0/10,", tiles(home));

        // With these claims the day's video prizes are used up, so the box's next video gets the
        // server's refusal as a toast.
        claimVideoPrizes(29);
        home.findViewById(R.id.iv_cloud_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        watchVideo(home, ((BoxVideoDialog) dialogs.findFragmentByTag("box_video")).getDialog().findViewById(R.id.hp_dialog_action));
        TestServers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今天的视频奖励已经领完了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstRunOffersTheNewUserGiftOnceGivingUpOrAHistoryLeadsToTheBenefitEntrance() throws Exception {
        PrefUtil.setKey("global_identity_card", ADULT);
        ActivityController<HomeActivity> controller = open();
        // With an identity card stored and no earlier run, the first dialog to appear is the
        // new-user gift.
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.new_user_message), message(gift));
        // Closing the gift without taking it leads on to the benefit entrance dialog.
        gift.findViewById(R.id.hp_dialog_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BenefitEntranceDialog);
        int shown = ShadowDialog.getShownDialogs().size();
        // Pausing and resuming must not offer the gift again: the count of shown dialogs stays the
        // same.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // One claimed prize gives this account a prize history; with the gift already shown, a new
        // launch shows exactly one more dialog, the benefit entrance.
        claimVideoPrizes(1);
        PrefUtil.setKey("first_show_new_user", false);
        open();
        TestServers.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BenefitEntranceDialog);
    }

    @Test
    public void noIdAsksTheRealNameAMinorPastTheDaysTimeGetsTheNoticeAndPlayTimeIsAddedOnPause() throws Exception {
        // With no identity card stored, the home screen asks for the real name.
        FragmentManager first = fragment(open().get()).getChildFragmentManager();
        assertTrue(first.findFragmentByTag("real name dialog") instanceof RealNameAuthDialog);

        // GameTimeHandler keeps its singleton across tests; clearing it makes the next launch load
        // the day's time written just below.
        Field instance = GameTimeHandler.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // 91 minutes already played today under the day's dated key, together with the identity
        // card below, should bring up the young-screen-time notice in place of the real-name
        // request.
        PrefUtil.setKey("game_duration" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 91 * 60 * 1000L);
        PrefUtil.setKey("global_identity_card", "110105201501010033");
        ActivityController<HomeActivity> controller = open();
        FragmentManager minor = fragment(controller.get()).getChildFragmentManager();
        assertTrue(minor.findFragmentByTag("young dialog") instanceof YoungScreenTimeDialog);
        assertNull(minor.findFragmentByTag("real name dialog"));

        // The short sleep gives the session some play time, so the pause that follows adds at
        // least 20 to the game_duration total.
        Thread.sleep(20);
        controller.pause();
        TestServers.await(() -> PrefUtil.getKeyLong("game_duration", 0) > 0);
        assertTrue(PrefUtil.getKeyLong("game_duration", 0) >= 20);
    }

    private static int adRequests(int tu) {
        int n = 0;
        // Wrapping the query in "&" matches tu only as a whole parameter; for tu 12, "&tu=123&" is
        // not counted but "&tu=12&" is.
        for (String query : NagaAdServer.calls("ads")) {
            n += ("&" + query + "&").contains("&tu=" + tu + "&") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theMapsIconAdLoadsRefreshesOnItsTimerWhileVisibleAndReportsItsClick() throws Exception {
        int tu = AdConstants.AD_MAIN_MAP_NAGA;
        HomeActivity home = open().get();
        View icon = home.findViewById(R.id.ad_itv);
        TestServers.await(() -> icon.getVisibility() == View.VISIBLE);
        // Requests made by the first load, so the refresh below can be counted as exactly one
        // more.
        int fetched = adRequests(tu);
        // The helper fetches at most once in five seconds.
        Thread.sleep(5100);
        // Running the fragment's timer task directly stands in for waiting out its period; the
        // sleep above clears the helper's five-second gap so this run fetches.
        Field task = HomeFragment2.class.getDeclaredField("adTask");
        task.setAccessible(true);
        ((TimerTask) task.get(fragment(home))).run();
        TestServers.await(() -> adRequests(tu) > fetched);
        assertEquals(fetched + 1, adRequests(tu));

        // Only tracking calls made after this point are checked, so the first ad's earlier events
        // do not count.
        int clicks = NagaAdServer.calls("track").size();
        home.findViewById(R.id.ad_root).performClick();
        // The refreshed ad's impression may be tracked first.
        TestServers.await(() -> NagaAdServer.calls("track").subList(clicks, NagaAdServer.calls("track").size()).toString().contains("&ev=click"));
        String tracked = NagaAdServer.calls("track").subList(clicks, NagaAdServer.calls("track").size()).toString();
        // The tracked click carries the slot number followed by "-" in its id.
        assertTrue(tracked, tracked.contains("id=" + tu + "-") && tracked.contains("&ev=click"));

        // The map's view made again shows its own icon ad
        home.getSupportFragmentManager().beginTransaction().detach(fragment(home)).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment(home)).commitNow();
        View again = home.findViewById(R.id.ad_itv);
        TestServers.await(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.getVisibility());
    }

    @Test
    public void theCarouselPutsFourPrizesOnAPageWithADotForEachPage() {
        // A bare FragmentActivity hosts the carousel alone, so the data comes only from bindData
        // and not from a server.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PrizeListFragment carousel = new PrizeListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, carousel).commitNow();
        List<BenefitPrizeInfo> prizes = new ArrayList<>();
        // Nine prizes with counts 1 to 9 out of 10 fill pages of four as 4, 4 and 1.
        for (int i = 1; i <= 9; i++) {
            BenefitPrizeInfo prize = new BenefitPrizeInfo();
            prize.count = i;
            prize.totalCount = 10;
            prizes.add(prize);
        }
        carousel.bindData(prizes);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moving to item 2 makes the pager create the pages around it, so their views can be read
        // below.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // A TreeSet sorts the page labels and drops repeats, so the check holds whatever order and
        // number of page views the pager keeps.
        Set<String> pages = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(labels(pager.getChildAt(i)));
        }
        assertEquals("[1.0/10,2.0/10,3.0/10,4.0/10,, 5.0/10,6.0/10,7.0/10,8.0/10,, 9.0/10,]", pages.toString());
        ViewGroup dots = activity.findViewById(R.id.tab_layout);
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(4).isSelected() && !dots.getChildAt(0).isSelected());
    }
}

/*
 * Drives the benefit center screen under Robolectric against the local test servers. It covers the
 * daily sign-in and its dialogs, the prize tiles and their progress bars, the reward video, the
 * exchange of complete prizes, and the magic-pieces panel fed by played levels. Every test begins
 * with open(), then reads rows, labels and dialogs through the small helpers. Server progress is
 * pushed forward with claim() and picked up with fetchData(). Each wait on server-driven state
 * goes through TestServers.await with a condition. Clicks pass through a fast-click guard, so the
 * looper clock is moved on between clicks that must both count.
 */
package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.benefit.view.MagicPiecesView;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivityTest;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.MagicPieceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BenefitCenterActivityTest {

    /**
     * The center once today's sign-in has come back and the prizes show. The last click time is
     * kept across tests, whose clocks start anew, so a click is taken now and the clock moved on.
     */
    private static BenefitCenterActivity open() throws InterruptedException {
        // The servers are started and the cookie is validated before setup, so the requests the
        // activity makes as it opens can be answered.
        TestServers.start();
        AccountUtil.validateCookie();
        BenefitCenterActivity activity = Robolectric.setupActivity(BenefitCenterActivity.class);
        // The wait needs both things: the preference records the sign-in as day 1, and the prize
        // list has laid out three rows.
        TestServers.await(() -> PrefEssentialUtil.getKeyInt("key_sign_suc_day_count", 0) == 1 && prizes(activity).getChildCount() == 3);
        ClickUtils.isFastClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Prize row i is child i of this list. The helpers below index rows from 0.
     */
    private static RecyclerView prizes(BenefitCenterActivity activity) {
        return activity.findViewById(R.id.benefit_prize_list);
    }

    private static ViewGroup bar(BenefitCenterActivity activity, int position) {
        // Each row's progress_bar group holds the ProgressBar as child 0 and the TextView label as
        // child 1.
        return prizes(activity).getChildAt(position).findViewById(R.id.progress_bar);
    }

    private static String label(BenefitCenterActivity activity, int position) {
        // The label reads either as progress, such as "1.0/10", or as a status word.
        return ((TextView) bar(activity, position).getChildAt(1)).getText().toString();
    }

    private static AlertDialog dialog(BenefitCenterActivity activity, String tag) {
        // The main looper is idled first so that a dialog fragment just committed is attached
        // before the lookup by tag. An unknown tag gives a null fragment, and the call then throws
        // NullPointerException.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static Rect bounds(View view) {
        Rect bounds = new Rect();
        // getHitRect gives the rect in the parent's coordinates, so only rects of siblings compare
        // directly.
        view.getHitRect(bounds);
        return bounds;
    }

    /**
     * The colour drawn at the centre of view.
     */
    private static int colour(View view) {
        // A view with zero width or height makes createBitmap throw, so this only works after
        // layout.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void claim(int times) {
        for (int i = 0; i < times; i++) {
            // Each call claims one lottery reward straight through the API and blocks for the
            // reply, sending the current time in seconds. The screen shows the new progress only
            // after fetchData().
            NetHandler.createService(ApiService.Service.class).getBenefitLotteryReward(AccountUtil.getAuthToken(),
                    (int) (System.currentTimeMillis() / 1000), Collections.singletonMap("type", "view_v2_mix_phone")).toBlocking().first();
        }
    }

    @Test
    public void theDaysFirstSignInClaimsOnceShowsInTheGridAndTheNextDayOpensItsDialog() throws Exception {
        BenefitCenterActivity activity = open();
        // The first sign-in shows the reward dialog with the first prize's piece.
        assertEquals("今日获得华为P40碎片*1.0，\n明天签到可继续领取碎片哦～",
                shadowOf(dialog(activity, "sign_reward_dialog")).getMessage().toString());
        ViewGroup row = activity.findViewById(R.id.benefit_sign_row_first);
        // Day 0 of the first row is marked as signed, and day 2 is not.
        assertTrue(row.getChildAt(0).findViewById(R.id.benefit_signin_item_img).isSelected());
        assertFalse(row.getChildAt(2).findViewById(R.id.benefit_signin_item_img).isSelected());
        // The sign-in reloads the prizes; the list asked for on resume may come back first.
        TestServers.await(() -> label(activity, 0).equals("1.0/10"));
        assertEquals("1.0/10", label(activity, 0));

        // A one-element array lets the anonymous callback hand its result back to the test.
        SignResult[] again = new SignResult[1];
        new SignPresenter(new SignPresenter.SignDataCalback() {
            @Override
            public void onResult(SignResult result) {
                again[0] = result;
            }

            @Override
            public void onFailed(String msg) {
            }
        }).query();
        TestServers.await(() -> again[0] != null);
        // A second query on the same day reports the sign-in as made (signin 1) and carries no
        // reward list.
        assertEquals(1, again[0].signin);
        assertNull(again[0].rewardList);
        ViewGroup next = (ViewGroup) row.getChildAt(2);
        int parts = next.getChildCount();
        activity.onResult(again[0]);
        // Feeding that result to the activity must not add views to the next day's tile.
        assertEquals(parts, next.getChildCount());

        row.getChildAt(2).performClick();
        // Clicking a future day opens reward_dialog, whose title asks the user to come back
        // tomorrow.
        assertEquals("明天签到可继续领取碎片哦～", shadowOf(dialog(activity, "reward_dialog")).getTitle().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTilesShowTheirOwnImagesAndLabelsOnAFullBarAndTheBadgesLeaveTheDaysLabels() throws Exception {
        // Native graphics and a fixed screen size are needed so the views lay out and draw real
        // pixels for colour().
        BenefitCenterActivity activity = open();
        Set<Integer> colours = new HashSet<>();
        TestServers.await(() -> {
            // Each pass advances the clock by 100 ms so the images can load. Three different
            // centre colours mean each tile shows its own image.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            colours.clear();
            for (int i = 0; i < 3; i++) {
                colours.add(colour(prizes(activity).getChildAt(i).findViewById(R.id.img)));
            }
            return colours.size() == 3;
        });
        assertEquals(3, colours.size());
        for (int i = 0; i < 3; i++) {
            LayerDrawable bar = (LayerDrawable) ((ProgressBar) bar(activity, i).getChildAt(0)).getProgressDrawable();
            // The label's rect has to lie inside the bounds of the bar's progress layer.
            assertTrue(bar.findDrawableByLayerId(android.R.id.progress).getBounds().contains(bounds(bar(activity, i).getChildAt(1))));
        }
        for (int row : new int[]{R.id.benefit_sign_row_first, R.id.benefit_sign_row_second}) {
            // The row's last day, its label, and the badge added last
            ViewGroup day = (ViewGroup) ((ViewGroup) activity.findViewById(row)).getChildAt(12);
            // Both rects come from children of the same day view, so they share coordinates.
            assertFalse(Rect.intersects(bounds(day.getChildAt(2)), bounds(day.getChildAt(day.getChildCount() - 1))));
        }
    }

    @Test
    public void aClosedVideoClaimsPiecesShowsThemAndReloadsAndOfflineToasts() throws Exception {
        String server = TestServers.start();
        // A 15000 ms video with no preparation delay is registered at the server's creative URL,
        // so the media player shadow can prepare it and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server + "/naga/creative/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        BenefitCenterActivity activity = open();
        activity.findViewById(R.id.watch_action_btn).performClick();
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started intent, so the reward activity is built from it and
        // then closed as a user would close it.
        Robolectric.buildActivity(RewardActivity.class, intent).setup().get().onAdClose();
        // The wait needs both the prize dialog and the second prize's label to read 1.0/10.
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof GetBenefitPrizeDialog && label(activity, 1).equals("1.0/10"));
        assertEquals("iPhone11碎片*1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A new V3 presenter reads a count of 1, which shows the watched video was counted once.
        assertEquals(1, new TaskWatchAdPresenterV3(null).getCount());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device looks offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The clock is moved past the fast-click window so the second click is not dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.watch_action_btn).performClick();
        assertEquals("网络异常，请稍候重试～", ShadowToast.getTextOfLatestToast());
        // The offline click only shows a toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void completePrizesGoToTheFormOrToCoinsAndIncompleteOnesSayWhy() throws Exception {
        BenefitCenterActivity activity = open();
        // After 28 claims the third prize reads 9.0/10, still short of a full bar.
        claim(28);
        activity.fetchData();
        TestServers.await(() -> label(activity, 2).equals("9.0/10"));
        bar(activity, 2).performClick();
        // Clicking an incomplete prize explains in reward_dialog why it cannot be taken.
        assertEquals("碎片不足", shadowOf(dialog(activity, "reward_dialog")).getTitle().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar(activity, 0).performClick();
        // The first prize's click starts the exchange form, which is built here from that intent.
        BenefitExchangeActivity form = Robolectric.buildActivity(BenefitExchangeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("华为P40", ((TextView) form.findViewById(R.id.benefit_exchange_title)).getText().toString());
        ((EditText) form.findViewById(R.id.benefit_exchange_name)).setText("张三");
        ((EditText) form.findViewById(R.id.benefit_exchange_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.benefit_exchange_address)).setText("北京市东城区1号");
        form.findViewById(R.id.benefit_exchange_submit).performClick();
        // With the ID number field left empty, the form refuses to submit and shows a toast.
        assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.benefit_exchange_id_num)).setText("110101199003077777");
        form.findViewById(R.id.benefit_exchange_submit).performClick();
        // The form finishing marks a successful submission, and the toast confirms it.
        TestServers.await(form::isFinishing);
        assertEquals("兑换成功，奖品将尽快寄出", ShadowToast.getTextOfLatestToast());

        claim(1);
        activity.fetchData();
        // One more claim and a reload: the first prize reads as exchanged, and the third now
        // offers exchange.
        TestServers.await(() -> label(activity, 0).equals("已兑换") && label(activity, 2).equals("兑换"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar(activity, 2).performClick();
        TestServers.await(() -> "成功领取元宝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功领取元宝", ShadowToast.getTextOfLatestToast());
        // The third prize turns into coins with a toast and opens no form.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMagicPanelFollowsPiecesAndPlayAndItsButtonsReachTheCenter() throws Exception {
        // The play count is set before open() so the panel starts at 3/5.
        PrefUtil.setKey(MagicPieceHelper.KEY_PLAY_COUNT, 3);
        BenefitCenterActivity activity = open();
        MagicPiecesView panel = activity.findViewById(R.id.benefit_magic_pieces);
        TextView play = activity.findViewById(R.id.tv_go_play);
        assertEquals("去闯关3/5", play.getText().toString());
        activity.findViewById(R.id.tv_go_change).performClick();
        assertEquals("万能碎片可兑换下方任意奖品", ShadowToast.getTextOfLatestToast());

        PrefUtil.setKey(MagicPieceHelper.KEY_ALL_PLAY, true);
        // bind() reads the preferences again, so the all-played flag shows without reopening the
        // screen.
        panel.bind();
        assertEquals("已通关", play.getText().toString());
        play.performClick();
        // Once every level is played, the button stays on this screen.
        assertFalse(activity.isFinishing());
        PrefUtil.setKey(MagicPieceHelper.KEY_ALL_PLAY, false);
        panel.bind();
        assertEquals("去闯关3/5", play.getText().toString());
        play.performClick();
        // Otherwise the button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveNewLevelsEarnAPieceThatTheButtonClaimsAndTheCountStartsAgain() throws Exception {
        GamePlayActivityTest.play(GamePlayActivityTest.level(1), 0);
        // Level 1 is played twice but counts once, so the panel below reads 1/5.
        GamePlayActivityTest.play(GamePlayActivityTest.level(1), 0);
        BenefitCenterActivity activity = open();
        TextView play = activity.findViewById(R.id.tv_go_play);
        assertEquals("去闯关1/5", play.getText().toString());
        // Levels 2 to 5 bring the distinct levels to five, so after bind() the button offers the
        // claim.
        for (int level = 2; level <= 5; level++) {
            GamePlayActivityTest.play(GamePlayActivityTest.level(level), 0);
        }
        ((MagicPiecesView) activity.findViewById(R.id.benefit_magic_pieces)).bind();
        assertEquals("领取", play.getText().toString());
        play.performClick();
        TestServers.await(() -> label(activity, 1).equals("1.0/10"));
        // Claiming adds a piece to the second prize and starts the count again at 0/5.
        assertEquals("去闯关0/5", play.getText().toString());
        assertEquals("iPhone11碎片*1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}

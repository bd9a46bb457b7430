/*
 * Checks the game's dialogs through their views and callbacks: the feature-unlock dialog, the
 * permission statement, the new-user patch with its native ad, and a minimal CommonDialog
 * subclass. Each callback appends a short tag to heard, so one string comparison checks both which
 * callbacks ran and in what order. Video paths go through watchVideo, which plays a reward video
 * started from an activity to its end against the local ad server. tracks counts the tracker
 * requests that server recorded, and both helpers are public and static so other test classes
 * reuse them.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.naga.internal.RewardVideoAdView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity activity;
    /**
     * Tags from every callback in one test, in arrival order; a fresh instance per test keeps them
     * from mixing.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Plays the reward video that screen started to its end and closes it. The stamina countdown is
     * stopped first, so that a refetch at a refill within the video's 16 s cannot answer after the reward.
     */
    public static void watchVideo(Activity screen) throws InterruptedException {
        com.daltedex.module_idiomhero.utils.TicketTimeCountManager.getInstance().stopCurrentTimer();
        // Gives the shadow media player a 15000 ms clip at the creative's URL, built from the host
        // that TestServers.start returns, so the reward screen can play it without real media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + TestServers.start() + "/naga/creative/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The ad request is asynchronous, so this waits until screen has actually fired the reward
        // intent before consuming it.
        TestServers.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        RewardActivity video = Robolectric.buildActivity(RewardActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Advancing the main looper 16 s runs past the 15 s clip, so the player reaches its end.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        TestServers.await(() -> video.videoCompleted);
        ((RewardVideoAdView) video.rewardView).skipView.performClick();
        // Runs the callbacks posted by the skip click, so the dialog's close handling is done when
        // this returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shows a feature-unlock dialog for ad tu with all three callbacks wired to heard: a closed
     * video adds "video", a coin unlock adds "coin n", and a normal close adds "close type".
     */
    private FeatureUnlockDialog unlock(int tu) {
        FeatureUnlockDialog dialog = new FeatureUnlockDialog(activity, tu, R.style.dialog_scale);
        dialog.setCallback(new FeatureUnlockDialog.AdCloseCallback() {
            @Override
            public void onVideoClosed() {
                heard.add("video");
            }

            @Override
            public void unlockByCoin(int coin) {
                heard.add("coin " + coin);
            }
        });
        dialog.setNormalCallback(type -> heard.add("close " + type));
        dialog.show();
        return dialog;
    }

    private static int art(FeatureUnlockDialog dialog, int id) {
        // Reads the resource id the view's background drawable was inflated from, so a test can
        // compare artwork against an R.drawable id.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void featureUnlockByVideoRunsTheUnlockCallback() throws Exception {
        TestServers.start();
        FeatureUnlockDialog dialog = unlock(AdConstants.AD_WULIN_IDIOM_LEVEL_TU);
        assertEquals(R.drawable.idiom_wldh_preview, art(dialog, R.id.preview));
        dialog.findViewById(R.id.unlock).performClick();
        // The unlock click starts the reward video; only after it plays and closes does the
        // "video" callback fire and the dialog go away.
        watchVideo(activity);
        assertEquals("[video]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUnlockButtonsPlayIconEndsBeforeItsText() {
        FeatureUnlockDialog dialog = unlock(AdConstants.AD_WULIN_IDIOM_LEVEL_TU);
        ShadowLooper.idleMainLooper();
        TextView text = dialog.findViewById(R.id.unlock);
        // The text starts at its left edge plus its left padding plus the first line's offset
        // inside its layout. For example, left 40, padding 10 and line offset 20 put the text at
        // 70, so the icon's right edge may be at most 70.
        assertTrue(dialog.findViewById(R.id.play).getRight() <= text.getLeft() + text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0));
    }

    @Test
    public void petUnlockHasItsArtCoinsUnlockFor100AndCloseReports0() {
        FeatureUnlockDialog dialog = unlock(AdConstants.AD_PET_IDIOM_LEVEL_TU);
        assertEquals(R.drawable.idiom_skin_pet_preview, art(dialog, R.id.preview));
        assertEquals("立即领养", ((TextView) dialog.findViewById(R.id.unlock)).getText().toString());
        ConstraintLayout.LayoutParams play = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.play).getLayoutParams();
        // The pet variant moves the play icon with a start margin of dimen_105; the 1 px tolerance
        // absorbs the int margin against the float dimension.
        assertEquals(activity.getResources().getDimension(R.dimen.dimen_105), play.getMarginStart(), 1);
        dialog.findViewById(R.id.start).performClick();
        // Unlocking by coins reports 100 but leaves the dialog open; only the close button
        // dismisses it, and it reports type 0.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertEquals("[coin 100, close 0]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionStatementListsTheNamesAndGoAndCloseReachTheCallback() {
        PermissionStatementDialog.ClickCallback callback = new PermissionStatementDialog.ClickCallback() {
            @Override
            public void onGoPermission() {
                heard.add("go");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        };
        PermissionStatementDialog.showPermissionStatementDialog(activity, new String[]{"电话", "存储"}, callback);
        PermissionStatementDialog dialog = (PermissionStatementDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.ll_permission_list);
        // Each permission name gets its own row, so two names give two rows. The name is the row's
        // second child.
        assertEquals(2, rows.getChildCount());
        assertEquals("存储", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
        dialog.findViewById(R.id.iv_go_permission).performClick();
        // Tapping go dismisses the first dialog; the second one, shown with a single name, is
        // closed through its close icon.
        assertFalse(dialog.isShowing());

        PermissionStatementDialog.showPermissionStatementDialog(activity, new String[]{"电话"}, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("[go, closed]", heard.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The ad tracker calls of ad id for event ev.
     */
    public static int tracks(String id, String ev) {
        int found = 0;
        // A call counts when its query starts with this id and event; because "&ev=" follows the
        // id, a longer id sharing the prefix does not match, and anything after the event is
        // ignored.
        for (String call : NagaAdServer.calls("track")) {
            if (call.startsWith("id=" + id + "&ev=" + ev)) found++;
        }
        return found;
    }

    @Test
    public void newUserPatchShowsThePrizeAndANativeAdReportsItAndMoreOpensTheBenefitEntrance() throws Exception {
        TestServers.start();
        // Serves the patch dialog's ad slot a creative with no video, so the dialog shows a plain
        // native ad view.
        NagaAdServer.configure(AdConstants.AD_NEW_USER_PATCH_DIALOG_TU, "{\"creative\":{\"video\":null}}");
        NewUserPatchDialog patch = NewUserPatchDialog.newInstance("iPhone11碎片");
        patch.show(activity.getSupportFragmentManager(), "patch");
        activity.getSupportFragmentManager().executePendingTransactions();
        View root = patch.getView();
        // The ad loads asynchronously; the container becoming visible shows it has arrived.
        TestServers.await(() -> root.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("iPhone11碎片", ((TextView) root.findViewById(R.id.prize)).getText().toString());
        // No title view means the dialog window is shown without a title bar.
        assertNull(patch.getDialog().findViewById(android.R.id.title));
        ViewGroup adView = root.findViewById(R.id.adview);
        // The item id of the rendered ad lets the tracker calls for this ad be picked out from all
        // recorded calls.
        String id = ((AdBaseView) adView.getChildAt(0)).adData.itemId;
        adView.performClick();
        // The click report is sent in the background. Once it arrives, exactly one impression and
        // one click must have been recorded.
        TestServers.await(() -> tracks(id, "click") == 1);
        assertEquals(1, tracks(id, "imp"));
        assertEquals(1, tracks(id, "click"));

        root.findViewById(R.id.btn_bg).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BenefitEntranceDialog);
        // The benefit button opens the benefit entrance dialog and removes the patch in the same
        // step.
        assertFalse(patch.isAdded());
    }

    /**
     * The smallest CommonDialog: a layout and a tu.
     */
    public static class TuDialog extends CommonDialog {
        /**
         * The ad slot handed back by getTu; the test sets it before showing the dialog.
         */
        int tu;
        /**
         * Number of times the base class reported its reward ad closed.
         */
        int closed;

        @Override
        protected void initView(View view, Bundle savedInstanceState) {
        }

        @Override
        protected void init() {
        }

        @Override
        protected int getLayout() {
            return R.layout.fragment_dialog_prize;
        }

        @Override
        protected int getTu() {
            return tu;
        }

        @Override
        protected void onAdClosed() {
            closed++;
        }

        @Override
        public void onClick(View v) {
        }
    }

    private TuDialog common(int tu) {
        TuDialog dialog = new TuDialog();
        dialog.tu = tu;
        // The tag includes tu, so dialogs for different slots shown in one test do not share a
        // tag.
        dialog.show(activity.getSupportFragmentManager(), "common" + tu);
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void commonDialogPlaysTheVideoOfItsTuAndHasNoneWithout() throws Exception {
        TestServers.start();
        TuDialog dialog = common(AdConstants.AD_ACTIVITY_DONE_TU);
        assertFalse(dialog.isCancelable());
        // view and getView must return the very same instance for an id in the layout, while
        // getViewNullable gives null for btn_bg, which the test expects to be absent.
        assertSame(dialog.view(R.id.iv_get), dialog.getView(R.id.iv_get));
        assertNull(dialog.getViewNullable(R.id.btn_bg));
        dialog.mAdHelper.startRewardAD();
        watchVideo(activity);
        // One full video play must report the ad closed exactly once.
        assertEquals(1, dialog.closed);

        // A tu of 0 leaves the dialog without an ad helper.
        assertNull(common(0).mAdHelper);
    }
}

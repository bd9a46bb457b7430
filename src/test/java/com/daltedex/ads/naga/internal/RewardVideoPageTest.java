/*
 * Tests the reward video page that RewardActivity.launch opens. The page must survive a screen
 * rotation, its skip button must ask before leaving, and a copy action must copy text, show a
 * toast and open the landing page after a delay. The rewardVideo helper configures the stub
 * server, loads an ad session with a callback wrapper, and builds the activity from the launched
 * intent. It then advances six simulated seconds before the tests reach into the view. The
 * server's event calls arrive asynchronously, so the tests await them.
 */
package com.daltedex.ads.naga.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;

import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoPageTest {
    /**
     * Kept so a test can apply a configuration change and then get the current activity back.
     */
    private ActivityController<RewardActivity> page;

    private RewardVideoAdView rewardVideo(int tu, String placement) throws Exception {
        NagaAdServer.configure(tu, placement);
        AdRequestConfig session = TestServers.nagaAd(tu).getAdData();
        // The session gets a reward state wrapper around null as its callback before the page is
        // launched with it.
        session.callback = new RewardStateWrapper(null);
        RewardActivity.launch(RuntimeEnvironment.getApplication(), session);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(RewardActivity.class, launch).setup();
        RewardActivity activity = page.get();
        // Runs six seconds of immediate and delayed main-looper work after setup, so playback is
        // under way when the view is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return (RewardVideoAdView) activity.rewardView;
    }

    @Test
    public void turningTheScreenKeepsTheVideoPlaying() throws Exception {
        RewardVideoAdView view = rewardVideo(81976, "{}");
        Configuration land = new Configuration(view.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.configurationChange(land);
        // Getting the same view back, with the page not finishing, shows that the rotation kept
        // the activity.
        assertSame(view, page.get().rewardView);
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void skipBeforeTheEndAsksThenContinuesOrCloses() throws Exception {
        RewardVideoAdView view = rewardVideo(81975, "{}");
        MediaPlayer player = view.videoView.getPlayer().mediaPlayer;
        // Skipping before the end pauses the player and opens the exit dialog.
        view.skipView.performClick();
        VideoExitDialog dialog = (VideoExitDialog) ShadowDialog.getLatestDialog();
        assertFalse(player.isPlaying());
        // Continue closes the dialog, resumes playback, and reports continue_play for this ad.
        dialog.continueButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(player.isPlaying());
        TestServers.await(() -> NagaAdServer.calls("event").stream().anyMatch(e -> e.contains("continue_play") && e.contains(view.adData.itemId)));

        // A second skip, answered with close, finishes the activity and reports close_ad.
        view.skipView.performClick();
        ((VideoExitDialog) ShadowDialog.getLatestDialog()).closeButton.performClick();
        assertTrue(((RewardActivity) view.getContext()).isFinishing());
        TestServers.await(() -> NagaAdServer.calls("event").stream().anyMatch(e -> e.contains("close_ad") && e.contains(view.adData.itemId)));
        // Maps this ad's events to continue, close or other, so the list must be exactly continue
        // then close, with no other event in between.
        List<String> actions = NagaAdServer.calls("event").stream().filter(e -> e.contains(view.adData.itemId))
                .map(e -> e.contains("close_ad") ? "close" : e.contains("continue_play") ? "continue" : "other").collect(Collectors.toList());
        assertEquals("[continue, close]", actions.toString());
    }

    @Test
    public void copyNumberIsCopiedAnnouncedAndTheAdOpensAfterItsDelay() throws Exception {
        // The detail supplies a copy content, a phone number and a three-second delay for the
        // bottom bar's action.
        RewardVideoAdView view = rewardVideo(81976, "{\"detail\":{\"action_type\":1,\"copy_content\":\"naga2024\","
                + "\"phone_number\":\"400-820-2024\",\"delay_seconds\":3}}");
        view.bottomBar.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("naga2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast names the phone number, not the copied content.
        assertEquals("400-820-2024号码已复制到剪切板", ShadowToast.getTextOfLatestToast());
        RewardActivity activity = (RewardActivity) view.getContext();
        // No activity starts at once; only after three simulated seconds does the landing page for
        // this ad open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/naga/landing?id=" + view.adData.itemId));
    }
}

/*
 * Checks RewardVideoAdHelper against the stub Naga server. A filled ad starts RewardActivity,
 * plays a 15-second video to the end, reports the reward, shows the end card and closes with a
 * single closed event. An unfilled request reports failed. Starting while offline only shows the
 * no-internet hint and sends no ad request. Callback turns each IVideoRewardCallback call into a
 * word, so a test can compare the exact sequence.
 */
package com.daltedex.module_idiomhero.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.ads.naga.internal.RewardVideoAdView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.stubs.NagaAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdHelperTest {

    @Test
    public void rewardVideoPlaysToTheEndRewardsAndReportsClosed() throws Exception {
        String server = TestServers.start();
        // The video at the server's creative URL is registered as 15000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server + "/naga/creative/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        RewardVideoAdHelper helper = new RewardVideoAdHelper(screen, AdConstants.AD_ADD_PROP_REWARD_TU);
        helper.setCallback(new Callback(events));
        helper.startRewardAD();

        TestServers.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Robolectric only records the started intent, so the activity is built from it here.
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        RewardVideoAdView view = (RewardVideoAdView) activity.rewardView;
        // The clock moves 16 seconds, past the 15-second video, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        TestServers.await(() -> NagaAdServer.calls("reward").size() > 0 && activity.videoCompleted);

        // The last reward call is parsed as JSON to read the reported reward.
        JSONObject check = new JSONObject(NagaAdServer.calls("reward").get(NagaAdServer.calls("reward").size() - 1));
        assertEquals("金币", check.getString("reward_name"));
        assertEquals(10, check.getInt("reward_amount"));
        // The reward id begins with the ad unit followed by "-1-".
        assertTrue(check.getString("id").startsWith(AdConstants.AD_ADD_PROP_REWARD_TU + "-1-"));
        assertTrue(view.endCardShown);
        // Skipping from the end card closes the activity.
        view.skipView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Only closed is recorded; no complete event reached the callback in this flow.
        assertEquals("[closed]", events.toString());
    }

    @Test
    public void noAdReportsFailedAndOfflineShowsTheHint() throws Exception {
        TestServers.start();
        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        // A fill of 0 makes the server answer this unit with no ad.
        NagaAdServer.configure(AdConstants.AD_BOX_VIDEO, "{\"fill\":0}");
        RewardVideoAdHelper helper = new RewardVideoAdHelper(screen, AdConstants.AD_BOX_VIDEO);
        helper.setCallback(new Callback(events));
        helper.startRewardAD();
        TestServers.await(() -> !events.isEmpty());
        assertEquals("[failed]", events.toString());

        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // The ad request count is taken first, so the offline start can be shown to add none.
        int requests = NagaAdServer.calls("ads").size();
        helper.startRewardAD();
        assertEquals(screen.getString(R.string.no_internet_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, NagaAdServer.calls("ads").size());
    }

    /**
     * Records each callback as a word in the shared list, in the order the calls arrive.
     */
    static class Callback implements IVideoRewardCallback {
        final List<String> events;

        Callback(List<String> events) {
            this.events = events;
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onVideoClosed() {
            events.add("closed");
        }

        @Override
        public void onVideoFull() {
            events.add("full");
        }

        @Override
        public void onVideoFailed() {
            events.add("failed");
        }
    }
}

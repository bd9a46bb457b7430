/*
 * Tests the interstitial activity that a commercial ad presenter opens when it shows an ad. The
 * stub server's interstitial mode selects between a boxed layout and a full-screen one. The show
 * helper registers a 15-second video with Robolectric's media player, fetches an ad through the
 * presenter, and shows it with a listener that records each callback in events. It then builds the
 * activity from the intent that was started. The tests check the layout, back-key handling, the
 * click and completion flow, and that the page survives a configuration change, each by comparing
 * the recorded event list.
 */
package com.daltedex.ads.naga.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;
import com.daltedex.ads.naga.internal.InterstitialVideoAdView;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    /**
     * Listener callbacks in the order they arrive; each test compares the list's string form, such
     * as [show].
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept so that a test can apply a configuration change through the same controller and then
     * get the activity back.
     */
    private ActivityController<InterstitialActivity> page;

    /**
     * mode is written into the placement JSON as interstitial.mode; the tests use 1 for the boxed
     * layout and 0 for full screen.
     */
    private InterstitialActivity show(int tu, int mode) throws Exception {
        String server = TestServers.start();
        // Declares the video at the stub server's URL as 15000 ms long, so the shadow player can
        // prepare it and play it to the end; the 16-second idle later runs past that end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server + "/naga/creative/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        NagaAdServer.configure(tu, "{\"reward\":null,\"interstitial\":{\"mode\":" + mode + "}}");
        final Activity screen = Robolectric.setupActivity(Activity.class);
        final List<AD> ads = new ArrayList<>();
        // Fetched ads arrive through ads::addAll, and the test waits until the list is filled
        // before showing the first ad.
        final CommercialAdPresenter presenter = new CommercialAdPresenter(screen, tu, ads::addAll, 1);
        presenter.fetchIfNeeded();
        TestServers.await(() -> !ads.isEmpty());
        presenter.showRewardAd(screen, ads.get(0), new IRwardAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onVideoError() { events.add("error"); }
            @Override public void onSkippedVideo() { events.add("skipped"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onAdVideoBarClick() { events.add("click"); }
        });
        // Showing the ad only records a started intent, so the activity is built by hand from that
        // intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        page = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        InterstitialActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void boxedInterstitialHoldsBackUntilTheVideoEndsAndReportsItsEvents() throws Exception {
        InterstitialActivity activity = show(81901, 1);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RelativeLayout box = (RelativeLayout) layout.getChildAt(0);
        // In boxed mode the box holds exactly two children, and the ad view is the second.
        assertEquals(2, box.getChildCount());
        assertSame(activity.adView, box.getChildAt(1));
        assertEquals("[show]", events.toString());

        // Before the video ends, the back key is consumed and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        ((InterstitialVideoAdView) activity.adView).interstitialVideo.performClick();
        assertEquals("android.intent.action.VIEW", shadowOf(activity).getNextStartedActivity().getAction());
        // Sixteen simulated seconds pass the end of the 15-second video, so completion is
        // recorded; the next back press then closes the page, and the events become show, click
        // and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(activity.videoCompleted);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void fullScreenInterstitialFillsTheWindow() throws Exception {
        InterstitialActivity activity = show(81902, 0);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity.adView, layout.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.adView.getLayoutParams().width);
    }

    @Test
    public void turningTheScreenKeepsTheAdShowing() throws Exception {
        InterstitialActivity activity = show(81903, 1);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same activity back, still open and with only the show event, shows that the
        // rotation neither recreated nor closed the ad.
        page.configurationChange(land);
        assertSame(activity, page.get());
        assertFalse(activity.isFinishing());
        assertEquals("[show]", events.toString());
    }
}

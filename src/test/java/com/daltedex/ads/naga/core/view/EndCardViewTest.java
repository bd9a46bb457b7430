/*
 * Tests the end card of a reward video view in both forms that the stub server's placement JSON
 * selects. With an empty placement the card is native: it has no web view, and its call-to-action
 * button opens the landing page and tracks a click in the endcard area. With an end_card_url the
 * card loads that page in a web view. The second test also checks that ad data with no video is
 * refused with a reward video data error.
 */
package com.daltedex.ads.naga.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.ads.naga.core.view.reward.EndCardView;
import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.ErrorCode;
import com.daltedex.ads.naga.internal.RewardVideoAdView;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndCardViewTest {
    private Activity screen;

    /**
     * Configures the stub server for this ad unit and placement, loads an ad, and puts a reward
     * view on a fresh activity. The activity is kept in a field so the tests can read the intents
     * it starts.
     */
    private RewardVideoAdView rewardView(int tu, String placement) throws Exception {
        NagaAdServer.configure(tu, placement);
        AdRequestConfig session = TestServers.nagaAd(tu).getAdData();
        screen = Robolectric.setupActivity(Activity.class);
        RewardVideoAdView view = new RewardVideoAdView(screen);
        view.setAdSession(session);
        view.setData(session.adData);
        screen.setContentView(view);
        return view;
    }

    @Test
    public void nativeEndCardCtaStartsTheAdAction() throws Exception {
        RewardVideoAdView view = rewardView(81921, "{}");
        EndCardView card = view.endCardView;
        assertNull(card.webView);
        assertEquals("查看详情", card.ctaButton.getText().toString());
        card.ctaButton.performClick();
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().endsWith("/naga/landing?id=" + view.adData.itemId));
        // The tracked click lists empty width, height and coordinate fields, and the whole string
        // must match exactly.
        TestServers.await(() -> NagaAdServer.calls("track").contains("id=" + view.adData.itemId + "&ev=click&area=endcard&type=0&w=&h=&dx=&dy=&ux=&uy="));
        assertTrue(NagaAdServer.calls("track").contains("id=" + view.adData.itemId + "&ev=click&area=endcard&type=0&w=&h=&dx=&dy=&ux=&uy="));
    }

    @Test
    public void webEndCardLoadsItsPageAndAVideolessAdIsRefused() throws Exception {
        RewardVideoAdView view = rewardView(81922, "{\"detail\":{\"end_card_url\":\"http://127.0.0.1:1/naga/creative/endcard.html\"}}");
        assertEquals("http://127.0.0.1:1/naga/creative/endcard.html", shadowOf(view.endCardView.webView).getLastLoadedUrl());

        RewardVideoAdView noVideo = new RewardVideoAdView(screen);
        // Clears the video on the first view's ad data and hands that same object to a fresh view;
        // setData is then expected to throw.
        view.adData.creative.video = null;
        try {
            noVideo.setData(view.adData);
            // Reached only if setData accepted data without a video, which fails the test.
            throw new AssertionError("an ad without a video was taken");
        } catch (com.daltedex.ads.naga.internal.AdException e) {
            assertEquals(ErrorCode.REWARD_VIDEO_DATA_ERROR, e.errorCode);
        }
    }
}

/*
 * Checks that the browser page opened by an ad click loads the creative's click URL and plays its
 * video only while it shows. A toolbar button pauses and resumes the video, and collapsing the app
 * bar pauses it until the bar is expanded again. The activity is built from the intent that the ad
 * view's click starts, so the test covers the hand-off from the ad view to the browser.
 */
package com.daltedex.ads.naga.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.naga.internal.NagaAdImpl;
import com.daltedex.module_idiomhero.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoBrowserActivityTest {

    @Test
    public void videoPlaysOnlyWhileItShows() throws Exception {
        NagaAdImpl ad = TestServers.nagaAd(81980);
        Activity screen = Robolectric.setupActivity(Activity.class);
        AdBaseView view = new AdBaseView(screen);
        view.setAdSession(ad.getAdData());
        // The ad data field is set directly, in addition to the session, before the click is
        // tracked.
        view.adData = ad.getAdData().adData;
        // Both arguments are null, yet the click still starts an activity, and the next line
        // captures that intent.
        view.trackClickAt(null, null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        VideoBrowserActivity browser = Robolectric.buildActivity(VideoBrowserActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ad.getAdData().adData.creative.clickUrl, shadowOf(browser.webView).getLastLoadedUrl());
        MediaPlayer player = browser.videoView.getPlayer().mediaPlayer;
        assertTrue(player.isPlaying());

        ViewGroup appBar = browser.appBar;
        // The app bar's second child is the toggle: the first click sets toggled and pauses the
        // video, and the second click resumes it.
        appBar.getChildAt(1).performClick();
        assertTrue(browser.toggled);
        assertFalse(player.isPlaying());
        appBar.getChildAt(1).performClick();
        assertTrue(player.isPlaying());

        // The bar is collapsed without animation, and the looper is idled so the change reaches
        // the player.
        browser.appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        browser.appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }
}

/*
 * Tests that a splash ad loaded from the stub ad server shows a full-height video that is playing,
 * reports its impression, toggles sound, and calls its dismiss callback once enough time passes.
 * The test runs under Robolectric, so the main looper is idled by hand to run posted work and
 * timed callbacks.
 */
package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.internal.SplashVideoAdView;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashVideoFillsTheScreenMutesAndEndsTheSplash() throws Exception {
        Ad ad = TestServers.nagaAd(81970);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array lets the lambda set a flag the test can read, because a captured
        // local must be effectively final.
        final boolean[] dismissed = {false};
        new SplashAd(ad).show(container, () -> dismissed[0] = true);
        // Runs all work posted to the main looper, so the splash view is attached and playback has
        // started before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        SplashVideoAdView view = (SplashVideoAdView) container.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.videoView.getLayoutParams().height);
        assertTrue(view.videoView.getPlayer().mediaPlayer.isPlaying());
        String impression = "id=" + ad.getItemId() + "&ev=imp";
        // The impression is sent asynchronously, so the test waits until the stub server has
        // recorded the track call before asserting.
        TestServers.await(() -> NagaAdServer.calls("track").contains(impression));
        assertTrue(NagaAdServer.calls("track").contains(impression));

        // The buttons are found by index, with sound-off as child 1 and sound-on as child 2; a
        // different view order would break these lookups.
        View soundOff = view.getChildAt(1);
        View soundOn = view.getChildAt(2);
        // Clicking sound-on mutes the player and swaps which button is visible, and clicking
        // sound-off reverses both.
        soundOn.performClick();
        assertTrue(view.videoView.getPlayer().muted);
        assertEquals(View.VISIBLE, soundOff.getVisibility());
        assertEquals(View.GONE, soundOn.getVisibility());
        soundOff.performClick();
        assertFalse(view.videoView.getPlayer().muted);
        assertEquals(View.VISIBLE, soundOn.getVisibility());

        assertFalse(dismissed[0]);
        // Before this the flag is still false; advancing the looper clock by 16 seconds runs the
        // timed callbacks that end the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(dismissed[0]);
    }
}

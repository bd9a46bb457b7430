/*
 * Builds the ids that CommercialNagaIconHelper looks up, then fetches an icon ad from the stub ad
 * server. It checks that the icon and its extension become visible and that one exposure is
 * tracked. It also checks that a click is tracked once and opens the landing page for the ad unit.
 */
package com.daltedex.module_idiomhero.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommercialNagaIconHelperTest {

    /**
     * Counts the tracking calls whose id starts with the unit tu followed by a dash and whose ev
     * parameter matches.
     */
    private static int count(String ev, int tu) {
        int n = 0;
        for (String call : NagaAdServer.calls("track")) {
            if (call.startsWith("id=" + tu + "-") && call.contains("&ev=" + ev)) n++;
        }
        return n;
    }

    @Test
    public void iconAdShowsAndReportsExposureAndClick() throws Exception {
        TestServers.start();
        Activity screen = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(screen);
        FrameLayout adRoot = new FrameLayout(screen);
        adRoot.setId(R.id.ad_root);
        ImageView icon = new ImageView(screen);
        icon.setId(R.id.ad_itv);
        // The icon starts out GONE, so seeing it VISIBLE later shows the helper displayed it.
        icon.setVisibility(View.GONE);
        adRoot.addView(icon);
        FrameLayout extend = new FrameLayout(screen);
        extend.setId(R.id.ad_extend_itv);
        root.addView(adRoot);
        root.addView(extend);
        screen.setContentView(root);

        int tu = AdConstants.AD_LOTTERY_NAGA_ICON_TU;
        new CommercialNagaIconHelper(screen, root, tu).fetchAd();
        // The wait needs both the visible icon and exactly one exposure call.
        TestServers.await(() -> icon.getVisibility() == View.VISIBLE && count("imp", tu) == 1);
        assertEquals(View.VISIBLE, extend.getVisibility());

        adRoot.performClick();
        TestServers.await(() -> count("click", tu) == 1);
        assertEquals(1, count("click", tu));
        // The landing URL carries the ad id, made of unit tu followed by "-1-".
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("/naga/landing?id=" + tu + "-1-"));
        // Main looper tasks queued by the click are drained before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

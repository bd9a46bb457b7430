/*
 * Checks InfoFlowAdHelper with two kinds of ad. The first is an image ad from the stub Naga
 * server, configured without video, which must reach onImageSuccess and send one exposure and one
 * click tracking call for its item id. The second is a Pangle feed video passed to renderAd
 * through a proxy, which must reach onVideoSuccess already removed from its old parent.
 */
package com.daltedex.module_idiomhero.commercial;

import static com.daltedex.module_idiomhero.crosswords.dialog.DialogsTest.tracks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.naga.NagaADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdHelperTest {

    @Test
    public void anImageAdAndAVideoFeedAdReachTheirCallbacksAndClickAndExposureAreReported() throws Exception {
        TestServers.start();
        int tu = AdConstants.AD_GUESS_IDIOM_GUESS_BANNER_TU;
        // A creative with a null video makes the served ad an image ad.
        NagaAdServer.configure(tu, "{\"creative\":{\"video\":null}}");
        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<Object> heard = new ArrayList<>();
        InfoFlowAdHelper helper = new InfoFlowAdHelper(screen, tu);
        helper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onImageSuccess(AD ad) {
                heard.add(ad);
            }

            @Override
            public void onVideoSuccess(AD ad, View view) {
                heard.add(view);
            }
        });
        helper.fetchAd();
        TestServers.await(() -> !heard.isEmpty());
        AD ad = helper.getAd();
        // Only the ad the helper holds reached the callbacks, and it arrived once.
        assertEquals(Collections.singletonList(ad), heard);
        View shown = new FrameLayout(screen);
        helper.expose(shown, ad);
        helper.click(shown, ad);
        // The item id is unwrapped from AdEx and NagaADWrapper so it can be matched against the
        // tracking calls.
        String id = ((NagaADWrapper) ((AdEx) ad).getBase()).data.itemId;
        // The wait is on the click, which is sent after the exposure.
        TestServers.await(() -> tracks(id, "click") == 1);
        assertEquals(1, tracks(id, "imp"));
        assertEquals(1, tracks(id, "click"));

        // Pangle hands in its feed video; its view is taken off its old parent.
        FrameLayout old = new FrameLayout(screen);
        View video = new View(screen);
        old.addView(video);
        // The feed ad is a lambda that gives video as its view.
        TTFeedAd feed = () -> video;
        AD pangle = (AD) Proxy.newProxyInstance(AD.class.getClassLoader(), new Class[]{AD.class},
                (proxy, method, args) -> method.getName().equals("getRaw") ? feed : 1);
        helper.renderAd(Collections.singletonList(pangle));
        assertEquals(video, heard.get(1));
        assertNull(video.getParent());
    }
}

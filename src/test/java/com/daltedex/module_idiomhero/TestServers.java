package com.daltedex.module_idiomhero;

import com.daltedex.ads.naga.Ad;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.internal.NagaAdImpl;
import com.daltedex.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in servers on a free port and points the app's server setting at them.
 */
public final class TestServers {

    public static String start() {
        try {
            String address = StubServer.start(0);
            System.setProperty(IdiomHeroApplication.SERVER_SETTING, address);
            return address;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits up to ten seconds for a background result.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the stand-ins and loads the first naga ad of tu; the player takes its video, which is
     * 15 seconds long.
     */
    public static NagaAdImpl nagaAd(int tu) throws InterruptedException {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                "http://" + start() + "/naga/creative/video.mp4"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 0));
        final List<Ad> ads = new ArrayList<>();
        NagaAds.createAdLoader(org.robolectric.RuntimeEnvironment.getApplication()).loadAds(tu, 1, 0, 0, new NagaAdLoader.LoadListener() {
            @Override public void onAdsLoaded(List<Ad> list) { ads.addAll(list); }
            @Override public void onError(int code, String message) { }
        });
        await(() -> !ads.isEmpty());
        return (NagaAdImpl) ads.get(0);
    }
}

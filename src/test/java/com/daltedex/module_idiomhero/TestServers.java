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
     * Waits up to five seconds for a background result.
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first ad that the naga SDK loads for tu from the stand-in.
     */
    public static NagaAdImpl nagaAd(int tu) throws InterruptedException {
        final List<Ad> ads = new ArrayList<>();
        NagaAds.createAdLoader(org.robolectric.RuntimeEnvironment.getApplication()).loadAds(tu, 1, 0, 0, new NagaAdLoader.LoadListener() {
            @Override public void onAdsLoaded(List<Ad> list) { ads.addAll(list); }
            @Override public void onError(int code, String message) { }
        });
        await(() -> !ads.isEmpty());
        return (NagaAdImpl) ads.get(0);
    }
}

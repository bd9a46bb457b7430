/*
 * Tests the beacons that ad tracking sends to the stats server and the ad material AdmUtils builds
 * for AdsUtils.PLATFORM_ID_GDT, with and without a plugin file. PluginLoader shadows
 * BaseDexClassLoader: while the file at its dex path exists, looking up the plugin's AdmParser
 * yields PluginParser, whose fixed ext names com.example.game. plugin() creates such a file and
 * stores its path under PLUGIN_FILE_PATH_KEY. beacons filters beacon calls by type and tu, and gdt
 * builds dynamic proxies of the SDK's ad-data interfaces with fixed answers.
 */
package com.daltedex.dialer.commercial.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;
import com.daltedex.stubs.StatsServer;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import dalvik.system.BaseDexClassLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdTrackingTest.PluginLoader.class)
public class AdTrackingTest {

    /**
     * This host loads no dex: an existing plugin file stands for a plugin whose AdmParser is
     * PluginParser.
     */
    @Implements(BaseDexClassLoader.class)
    public static class PluginLoader {
        /**
         * The dex path given at construction. findClass checks it on every lookup, so a file
         * created after the loader is built still counts.
         */
        private String path;

        @Implementation
        protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            path = dexPath;
        }

        @Implementation
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // Any other class name, or a path that is not a regular file, fails as though the
            // plugin lacked the class.
            if (new File(path).isFile() && name.equals("com.daltedex.plugin360test.AdmParser")) return PluginParser.class;
            throw new ClassNotFoundException(name);
        }
    }

    public static class PluginParser {
        /**
         * Ignores its argument. The pkg_name here is the app expected both in the install
         * conversion and from getApp.
         */
        public Object parse(Object ad) {
            return "[{\"ext\":{\"pkg_name\":\"com.example.game\"}}]";
        }
    }

    private static void plugin() throws Exception {
        // An empty temp file is enough, since the shadow only checks isFile; deleteOnExit removes
        // it when the JVM ends.
        File file = File.createTempFile("plugin", ".apk");
        file.deleteOnExit();
        PrefUtil.setKey("PLUGIN_FILE_PATH_KEY", file.getPath());
    }

    /**
     * The leading type= and the & after the tu value keep type 1 from matching type 10, and tu
     * 8193 from matching 81931.
     */
    private static List<String> beacons(int tu, int type) {
        List<String> found = new ArrayList<>();
        for (String call : StatsServer.calls("beacon")) {
            if (call.startsWith("type=" + type + "&") && call.contains("tu=" + tu + "&")) found.add(call);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T gdt(Class<T> type, boolean app) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getName().startsWith("is") ? app
                        : method.getName().equals("getImgList") ? Arrays.asList("i1", "i2") : method.getName());
    }

    @Test
    public void presenterSendsRequestFillExposureAndClickBeacons() throws Exception {
        TestServers.start();
        NagaAdServer.configure(81931, "{\"creative\":{\"video\":null}}");
        Activity screen = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(screen);
        screen.setContentView(container);
        List<AD> ads = new ArrayList<>();
        CommercialAdPresenter presenter = new CommercialAdPresenter(screen, 81931, ads::addAll, 1);
        // Loads with no size; the callback fills ads, which await polls.
        presenter.fetchIfNeeded();
        TestServers.await(() -> !ads.isEmpty());
        AD ad = ads.get(0);
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(-1, -1), ad, null);
        presenter.onNativeExposed(container, ad);
        presenter.onNativeClicked(container, ad);
        // Only type 4 is awaited, so the loop expects types 1 to 3 to have arrived by then. get(0)
        // throws if one has not.
        TestServers.await(() -> !beacons(81931, 4).isEmpty());

        for (int type = 1; type <= 4; type++) {
            String beacon = beacons(81931, type).get(0);
            // Each beacon carries the ad's s value, sspid=1, ver=1.3, the device model and OS
            // version, and a JSON part with a token.
            assertTrue(beacon, beacon.contains("&s=" + ad.getS() + "&") && beacon.contains("sspid=1") && beacon.contains("&ver=1.3"));
            assertTrue(beacon, beacon.contains("model=") && beacon.contains("osv=") && beacon.contains("{\"token\":"));
        }
    }

    @Test
    public void clickedAppAdConvertsOnceOnTheInstallOfItsPackage() throws Exception {
        TestServers.start();
        plugin();
        Application app = RuntimeEnvironment.getApplication();
        // Built directly, without a presenter. The tu set here is what beacons filters on.
        AdTracker tracker = new AdTracker.Builder(app).tu(81932).platformId(AdsUtils.PLATFORM_ID_GDT).s("slot-81932").build();
        // A plain RewardVideoAD. With the plugin file present, its material takes the app
        // com.example.game from PluginParser.
        tracker.onAdExposed(new RewardVideoAD());
        tracker.onAdClicked();
        // An install of another package must not convert. The game is announced twice to show that
        // only one conversion follows.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Waits for both a type 5 and a type 3 beacon, then sleeps so that a second type 5 from
        // the repeated broadcast would have time to arrive.
        TestServers.await(() -> !beacons(81932, 5).isEmpty() && !beacons(81932, 3).isEmpty());
        Thread.sleep(200);

        assertEquals(1, beacons(81932, 5).size());
        assertTrue(beacons(81932, 3).get(0).contains("\"app\":\"com.example.game\""));
    }

    @Test
    public void gdtMaterialTakesThePluginExtOnlyWhenThePluginIsThere() throws Exception {
        // Without the plugin file, the material has no app and its adm holds only format and
        // conv_type.
        Adm reward = AdmUtils.getAdm(AdsUtils.PLATFORM_ID_GDT, new RewardVideoAD());
        JSONObject json = new JSONObject();
        reward.writeTo(json);
        assertNull(reward.getApp());
        assertEquals("{\"format\":\"rewarded_video\",\"conv_type\":0}", json.getJSONObject("adm").toString());

        plugin();
        // After plugin(), the same kind of ad reports the package from PluginParser.
        assertEquals("com.example.game", AdmUtils.getAdm(AdsUtils.PLATFORM_ID_GDT, new RewardVideoAD()).getApp());
        json = new JSONObject();
        AdmUtils.getAdm(AdsUtils.PLATFORM_ID_GDT, gdt(NativeUnifiedADData.class, true)).writeTo(json);
        JSONObject adm = json.getJSONObject("adm");
        // The proxy answers with method names, so title is getTitle and so on. The fields are
        // joined with spaces, and the true is-methods give conv_type 2.
        assertEquals("native getTitle getDesc getIconUrl getImgUrl [\"i1\",\"i2\"] 2", adm.getString("format") + " "
                + adm.getString("title") + " " + adm.getString("description") + " " + adm.getString("icon") + " "
                + adm.getString("image") + " " + adm.getJSONArray("images") + " " + adm.getInt("conv_type"));
        // ext is written as a string containing the plugin's JSON.
        assertTrue(adm.getString("ext").contains("com.example.game"));
        json = new JSONObject();
        AdmUtils.getAdm(AdsUtils.PLATFORM_ID_GDT, gdt(NativeMediaADData.class, false)).writeTo(json);
        // With every is-method false, conv_type is 0.
        assertEquals(0, json.getJSONObject("adm").getInt("conv_type"));
    }
}

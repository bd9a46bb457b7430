/*
 * Tests the quality and sampling records written through StatRecorder for ads loaded by
 * CommercialAdPresenter. setUp starts the servers and opens an activity with an empty container.
 * fetch sets a tu's placement and loads one ad through a new presenter. records reads every upload
 * on the stats server and groups one value by one key for a given path and tu. ratio writes a
 * one-entry sampling ratio list to the metis_sampling preferences before an ad is shown.
 */
package com.daltedex.metis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.internal.ActivityInitializer;
import com.daltedex.ads.naga.internal.RewardStateWrapper;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.naga.NagaADWrapper;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.metis.sampling.Collector;
import com.daltedex.metis.sampling.SamplingSettings;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;
import com.daltedex.stubs.StatsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MetisTest {
    private Activity screen;
    private FrameLayout container;
    /**
     * Replaced by each fetch; ads are then shown through the presenter from the latest fetch.
     */
    private CommercialAdPresenter presenter;

    @Before
    public void setUp() {
        TestServers.start();
        // The naga SDK watches activities from the first Application of this JVM only.
        ActivityInitializer.init(RuntimeEnvironment.getApplication());
        screen = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(screen);
        screen.setContentView(container);
    }

    private AD fetch(int tu, String placement) throws Exception {
        NagaAdServer.configure(tu, placement);
        List<AD> ads = new ArrayList<>();
        // Count 1, so the callback delivers one ad into the list that await polls.
        presenter = new CommercialAdPresenter(screen, tu, ads::addAll, 1);
        presenter.fetchIfNeeded();
        TestServers.await(() -> !ads.isEmpty());
        return ads.get(0);
    }

    /** The value of the records under path for tu on the stats server, grouped by key. */
    private static Map<String, List<String>> records(String path, int tu, String key, String value) throws Exception {
        // LinkedHashMap keeps groups in the order their first record appears, and the string
        // asserts depend on that order.
        Map<String, List<String>> found = new LinkedHashMap<>();
        for (String upload : StatsServer.uploads()) {
            JSONArray records = new JSONObject(upload).getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject values = records.getJSONObject(i).getJSONObject("values");
                // ad_tu is read with getString, so it matches whether a record stores it as a
                // number or as text. getString throws if a record lacks ad_tu or the key.
                if (path.equals(records.getJSONObject(i).getString("path")) && values.getString("ad_tu").equals("" + tu)) {
                    found.computeIfAbsent(values.getString(key), k -> new ArrayList<>()).add(values.getString(value));
                }
            }
        }
        return found;
    }

    private static void ratio(int tu, float ratio) {
        // Overwrites the whole list, so only this tu has a ratio. The tests use 1, under which the
        // unit is drawn, and 0, under which it is not.
        RuntimeEnvironment.getApplication().getSharedPreferences("metis_sampling", 0).edit()
                .putString("ratio_list", "[{\"tu\":\"" + tu + "\",\"ratio\":" + ratio + "}]").commit();
    }

    @Test
    public void adExCarriesServerExtrasAndRecordsItsQualityEvents() throws Exception {
        // expid and button_text in the placement come back as the AdEx extras read below.
        AdEx ad = (AdEx) fetch(81941, "{\"expid\":\"e7\",\"button_text\":\"Go\",\"reward\":null,\"creative\":{\"video\":null}}");
        assertEquals("e7 Go", ad.getExtra(AdEx.EXTRA_EXP_ID) + " " + ad.getExtra(AdEx.EXTRA_BUTTON_TEXT));
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(-1, -1), ad, null);
        presenter.onNativeExposed(container, ad);
        presenter.onNativeClicked(container, ad);

        // The second ad, from an empty placement, is shown as a reward video.
        AD video = fetch(81942, "{}");
        presenter.showRewardAd(screen, video, new IRwardAdListener() {
            @Override public void onAdShow() { }
            @Override public void onVideoError() { }
            @Override public void onSkippedVideo() { }
            @Override public void onAdClose() { }
            @Override public void onVideoComplete() { }
            @Override public void onAdVideoBarClick() { }
        });
        // Reaches the reward listener the wrapper registered on the ad's data, so SDK callbacks
        // can be fired directly. The expected 81942 list below follows these calls in order.
        RewardStateWrapper.Listener shown = ((RewardStateWrapper) ((NagaADWrapper) ((AdEx) video).getBase()).ad.getAdData().callback).listener;
        shown.onAdExposed();
        shown.onVideoComplete();
        shown.onReward(true, "coin", 10);
        shown.onReward(false, "coin", 10);
        shown.onVideoError();
        shown.onAdDismiss();
        // Forces buffered records out now; await then waits until the 81942 records are uploaded.
        StatRecorder.realTimeSend();
        TestServers.await(() -> StatsServer.uploads().toString().contains("\"ad_tu\":81942"));

        // The asserted lists depend on event order within each tu.
        assertEquals("{81941=[expose, render_success, sdk_expose, click]}",
                records("AD_QUALITY_EVENT", 81941, "ad_tu", "ad_event").toString());
        assertEquals("{81942=[expose, sdk_expose, video_complete, reward_verify, skip, error, close, destroy]}",
                records("AD_QUALITY_EVENT", 81942, "ad_tu", "ad_event").toString());
    }

    @Test
    public void drawnAdUnitPostsAScreenshotOfTheActivityOncePerDay() throws Exception {
        // Ratio 1 draws this tu for sampling.
        ratio(81943, 1);
        AD ad = fetch(81943, "{\"reward\":null,\"creative\":{\"video\":null}}");
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(-1, -1), ad, null);
        presenter.onNativeExposed(container, ad);
        // The first exposure posts a screenshot to the sampling endpoint. The second exposure
        // comes after that post, on the same day.
        TestServers.await(() -> StatsServer.calls("sampling").toString().contains("\"ad_tu\":\"81943\""));
        presenter.onNativeExposed(container, ad);
        StatRecorder.realTimeSend();
        TestServers.await(() -> StatsServer.uploads().toString().contains("\"ad_tu\":\"81943\""));

        List<String> samples = new ArrayList<>();
        for (String sample : StatsServer.calls("sampling")) {
            if (sample.contains("\"ad_tu\":\"81943\"")) samples.add(sample);
        }
        // Only one screenshot despite two exposures.
        assertEquals(1, samples.size());
        JSONObject sample = new JSONObject(samples.get(0));
        // The fields are joined with spaces; sampling_ratio echoes the 1 set above.
        assertEquals("81943 1 unified 6.6.6.1 1.0", sample.getString("ad_placement") + " " + sample.getString("ad_platform") + " "
                + sample.getString("ad_type") + " " + sample.getString("app_version") + " " + sample.getDouble("sampling_ratio"));
        // The file is only checked to be longer than 100 characters.
        assertTrue(sample.getString("sampling_file").length() > 100);
        // Each collection attempt has its own uuid. The first attempt runs through to the upload;
        // the second stops after lucky_dog, with no time_valid.
        List<List<String>> runs = new ArrayList<>(records("AD_SAMPLING_EVENT", 81943, "uuid", "sampling_event").values());
        // subList(0, 4) ignores any events logged after the upload starts.
        assertEquals("[try_to_collect, lucky_dog, time_valid, get_bitmap_start_upload]", runs.get(0).subList(0, 4).toString());
        assertEquals("[try_to_collect, lucky_dog]", runs.get(1).toString());
    }

    @Test
    public void adUnitNotDrawnRecordsOnlyTheTryAndKeepsItsDay() throws Exception {
        ratio(81944, 0);
        // A Collector built directly with platform 1, with no ad involved.
        new Collector.Builder().setTu(81944).setPlatform(1).build().collect();
        StatRecorder.realTimeSend();
        TestServers.await(() -> StatsServer.uploads().toString().contains("\"ad_tu\":\"81944\""));

        assertEquals("[[try_to_collect]]", records("AD_SAMPLING_EVENT", 81944, "uuid", "sampling_event").values().toString());
        // A tu that is not drawn keeps its last upload time at 0.
        assertEquals(0, SamplingSettings.getInstance().getLastUploadTime("81944"));
    }
}

/*
 * Drives CommercialAdPresenter against the ad server, configured per ad unit (tu), and checks what
 * it loads, how it renders a native ad, and which track and error calls reach the server. fetch
 * sets the placement JSON for a tu, opens an activity with an empty FrameLayout and waits for the
 * presenter's callback. tracks and errors then filter the server's recorded calls by ad id and
 * event, or by tu and type. Each test uses its own tu, so calls left by other tests do not match
 * its filters.
 */
package com.daltedex.dialer.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.ads.platform.impl.naga.NagaADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommercialAdPresenterTest {
    /**
     * Set by fetch; a test must call fetch before it renders into them.
     */
    private Activity screen;
    private FrameLayout container;

    /**
     * Each call replaces screen and container. done is a one-element array because the lambda may
     * only capture effectively final locals. If the callback never comes, await returns after ten
     * seconds and the list is empty.
     */
    private List<AD> fetch(int tu, int count, String placement) throws Exception {
        TestServers.start();
        NagaAdServer.configure(tu, placement);
        screen = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(screen);
        screen.setContentView(container);
        final List<AD> ads = new ArrayList<>();
        final boolean[] done = {false};
        CommercialAdPresenter presenter = new CommercialAdPresenter(screen, tu, list -> {
            ads.addAll(list);
            done[0] = true;
        }, count);
        // 280 by 162 is the requested size; brokenAdIsLeftOutAndReported finds it in the ads
        // request as w=280&h=162.
        presenter.fetchIfNeeded(280, 162);
        TestServers.await(() -> done[0]);
        return ads;
    }

    /**
     * The & after the id keeps ad 12 from matching a call for ad 123.
     */
    private static List<String> tracks(String ad, String ev) {
        List<String> found = new ArrayList<>();
        for (String call : NagaAdServer.calls("track")) {
            if (call.startsWith("id=" + ad + "&ev=" + ev)) found.add(call);
        }
        return found;
    }

    /**
     * optInt gives 0 for a missing field, so an error body without tu or type never matches a real
     * tu.
     */
    private static List<JSONObject> errors(int tu, int type) {
        List<JSONObject> found = new ArrayList<>();
        for (String body : NagaAdServer.calls("error")) {
            JSONObject error = parse(body);
            if (error.optInt("tu") == tu && error.optInt("type") == type) found.add(error);
        }
        return found;
    }

    /**
     * Unwraps the AdEx the presenter returns to the naga wrapper whose data and adView the tests
     * read. It throws ClassCastException for an ad of another platform.
     */
    private static NagaADWrapper naga(AD ad) {
        return (NagaADWrapper) ((AdEx) ad).getBase();
    }

    /**
     * Turns the checked JSONException into an unchecked one, so the filter loops need no throws
     * clause.
     */
    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showNativeAdRendersTheImageAdAndTellsItsListener() throws Exception {
        List<AD> ads = fetch(81911, 1, "{\"creative\":{\"video\":null}}");
        final List<String> heard = new ArrayList<>();
        // A second presenter for the same tu is used only to render, so its no-op callback and
        // count do not matter.
        CommercialAdPresenter presenter = new CommercialAdPresenter(screen, 81911, list -> { }, 1);
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(300, 169), ads.get(0), new GdtUnifiedListener() {
            @Override public void onAdClicked() { heard.add("click"); }
            @Override public void onAdExposed() { heard.add("exposed"); }
        });
        // The rendered ad view must be the container's first child and keep the 300-pixel width
        // from the layout params.
        AdBaseView view = (AdBaseView) container.getChildAt(0);
        assertEquals(300, view.getLayoutParams().width);
        assertTrue(view.getChildAt(0) instanceof ImageView);
        // With the creative's video set to null, the ad renders an ImageView and reports type 0.
        assertEquals(0, ads.get(0).getType());
        // showNativeAd alone leads to exposure and no click, so the listener hears exactly one
        // event.
        assertEquals("[exposed]", heard.toString());
    }

    @Test
    public void brokenAdIsLeftOutAndReported() throws Exception {
        // Asks for three ads with the second marked broken. The two that remain keep positions 1
        // and 3, and the missing 2 is the position in the type 102 error.
        List<AD> ads = fetch(81912, 3, "{\"broken\":2}");
        assertEquals(2, ads.size());
        assertEquals(1, naga(ads.get(0)).data.position);
        assertEquals(3, naga(ads.get(1)).data.position);
        // The error report is polled on its own rather than assumed to be present when the ads
        // callback fires.
        TestServers.await(() -> !errors(81912, 102).isEmpty());
        JSONObject report = errors(81912, 102).get(0);
        assertEquals(2, report.getInt("position"));
        // The last ads request is this fetch's, and it carries the size passed to fetchIfNeeded.
        assertTrue(NagaAdServer.calls("ads").get(NagaAdServer.calls("ads").size() - 1).contains("w=280&h=162"));
    }

    @Test
    public void nativeAdViewTracksDisplayImpressionOnceClickWithTouchAndClose() throws Exception {
        List<AD> ads = fetch(81913, 1, "{\"creative\":{\"video\":null}}");
        NagaADWrapper ad = naga(ads.get(0));
        CommercialAdPresenter presenter = new CommercialAdPresenter(screen, 81913, list -> { }, 1);
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(-1, -1), ad, null);
        // Exposed twice on purpose; the imp track asserted below must still appear only once.
        presenter.onNativeExposed(container, ad);
        presenter.onNativeExposed(container, ad);
        long now = SystemClock.uptimeMillis();
        // Down at (10, 20) and up at (12, 22), 50 ms later. These coordinates come back in the
        // click track as dx, dy, ux and uy.
        ad.adView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        ad.adView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 22, 0));
        presenter.onNativeClicked(container, ad);
        // Removing the views detaches the ad view. The type 101 error awaited below, carrying the
        // ad id and an imp extra, appears only after this.
        container.removeAllViews();
        String id = ad.data.itemId;
        // Both the click track and the 101 report are awaited, because the asserts below read the
        // other tracks without waiting.
        TestServers.await(() -> tracks(id, "click").size() == 1 && !errors(81913, 101).isEmpty());

        assertEquals(1, tracks(id, "display").size());
        assertEquals(1, tracks(id, "imp").size());
        // area is empty and w equals the ad view's laid-out width.
        assertTrue(tracks(id, "click").get(0).contains("&area=&type=0&w=" + ad.adView.getWidth()));
        assertTrue(tracks(id, "click").get(0).contains("&dx=10&dy=20&ux=12&uy=22"));
        JSONObject close = errors(81913, 101).get(0);
        assertEquals(id, close.getString("id"));
        assertTrue(close.getJSONObject("extras").has("imp"));
    }

    @Test
    public void doNotTrackCodeSuppressesTheCloseReport() throws Exception {
        // Same flow as the previous test, but the placement adds a dnt list holding 13-1.
        List<AD> ads = fetch(81914, 1, "{\"dnt\":[\"13-1\"],\"creative\":{\"video\":null}}");
        NagaADWrapper ad = naga(ads.get(0));
        CommercialAdPresenter presenter = new CommercialAdPresenter(screen, 81914, list -> { }, 1);
        presenter.showNativeAd(container, new FrameLayout.LayoutParams(-1, -1), ad, null);
        presenter.onNativeExposed(container, ad);
        container.removeAllViews();
        // The imp track shows the exposure went through. The 300 ms sleep then leaves time for a
        // close report, so an empty list means none was sent rather than none yet.
        TestServers.await(() -> tracks(ad.data.itemId, "imp").size() == 1);
        Thread.sleep(300);
        assertTrue(errors(81914, 101).isEmpty());
        // The view is still detached; only the report is held back.
        assertFalse(ad.adView.isAttachedToWindow());
    }
}

/*
 * Shows a video ad's landing page in a WebView below a player for the ad's video, with every view
 * built in code. The video and a toggle bar sit in an AppBarLayout. The video's scroll flag lets
 * it scroll away with the page, and the toggle folds it away or brings it back. The toggle's click
 * listener and the app bar's offset listener are both given this activity. The static setToggled
 * and applyToggle helpers change its fold state. The Intent gives the page URL as its data and the
 * video URL under EXTRA_VIDEO.
 */
package com.daltedex.ads.naga.browser;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.AdVideoInfo;
import com.daltedex.ads.naga.internal.AppBarOffsetListener;
import com.daltedex.ads.naga.internal.BrowserToggleListener;

/**
 * The web page of a video ad (the Intent's data) below its video (EXTRA_VIDEO), which scrolls away
 * with the page or folds away with the toggle; the video plays only while it shows.
 */
public class VideoBrowserActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO = "com.daltedex.ads.naga.browser.video";

    public VideoView videoView;
    public View videoLayout;
    public AppBarLayout appBar;
    public WebView webView;
    public boolean toggled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoordinatorLayout root = new CoordinatorLayout(this);
        appBar = new AppBarLayout(this);
        AdVideoInfo video = new AdVideoInfo();
        video.url = getIntent().getStringExtra(EXTRA_VIDEO);
        videoView = new VideoView(this);
        videoView.videoInfo = video;
        // 1 makes the video start muted as soon as it is prepared (see VideoView.onPrepared).
        videoView.autoPlay = 1;
        videoLayout = videoView.build();
        // Full width by a 16:9 height taken from the screen width; 1080 px wide gives 1080*9/16 =
        // 607 px with integer division.
        AppBarLayout.LayoutParams videoParams = new AppBarLayout.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels * 9 / 16);
        // SCROLL alone: the video leaves as the page scrolls up and returns only once the page is
        // scrolled back to its top.
        videoParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(videoLayout, videoParams);
        TextView toggle = new TextView(this);
        toggle.setText(R.string.__naga__browser_toggle);
        toggle.setGravity(Gravity.CENTER);
        toggle.setOnClickListener(new BrowserToggleListener(this));
        appBar.addView(toggle, new AppBarLayout.LayoutParams(-1, AdUtils.dpToPx(40, this)));
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        root.addView(appBar, new CoordinatorLayout.LayoutParams(-1, -2));

        NestedScrollView scroll = new NestedScrollView(this);
        webView = new WebView(this);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        scroll.addView(webView);
        CoordinatorLayout.LayoutParams scrollParams = new CoordinatorLayout.LayoutParams(-1, -1);
        // This behavior places the scroll view below the app bar and passes its nested scrolls to
        // the bar, which drives the video's scroll flag.
        scrollParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(scroll, scrollParams);
        setContentView(root);
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video's MediaPlayer and the WebView when the page closes.
        videoView.destroy();
        webView.destroy();
    }

    public static void setToggled(VideoBrowserActivity activity, boolean toggled) {
        activity.toggled = toggled;
    }

    /**
     * Folds the video away (toggled) or back, and tells the video whether it shows.
     */
    public static void applyToggle(VideoBrowserActivity activity, boolean toggled) {
        // toggled folds the bar (setExpanded(false)); animate false makes it jump straight to its
        // end state.
        activity.appBar.setExpanded(!toggled, false);
        // Hiding pauses a playing video and marks it, so showing again resumes only a video that
        // this hid.
        activity.videoView.setIsVideoVisibility(!toggled);
    }
}

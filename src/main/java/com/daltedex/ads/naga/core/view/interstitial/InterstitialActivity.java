/*
 * Shows an interstitial ad in a full-screen, title-less activity. launch parks the request in the
 * static pendingAd and starts the activity. onCreate takes it, clears the slot and validates it.
 * It then swaps the session callback from the caller's InterstitialStateWrapper to this activity
 * and asks AdViewLoader to build the view. Loader callbacks lay out the view, record video
 * completion and forward click, exposure and dismiss events to the wrapper's listener. onDestroy
 * detaches the callback so later events stop reaching the finished activity.
 */
package com.daltedex.ads.naga.core.view.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.AdViewContract;
import com.daltedex.ads.naga.internal.AdViewLoader;
import com.daltedex.ads.naga.internal.ErrorCode;
import com.daltedex.ads.naga.internal.ErrorReporter;
import com.daltedex.ads.naga.internal.IconResource;
import com.daltedex.ads.naga.internal.InterstitialStateWrapper;
import com.daltedex.ads.naga.internal.VideoAdHandler;
import com.daltedex.ads.naga.internal.ViewUtils;

public class InterstitialActivity extends AppCompatActivity implements AdViewLoader.Callback, VideoAdHandler {

    /**
     * Single hand-off slot between launch and onCreate; a second launch before onCreate runs
     * overwrites the first request.
     */
    public static AdRequestConfig pendingAd;

    public AdBaseView adView;
    /**
     * Set by onCompleted; until then the back key is swallowed.
     */
    public boolean videoCompleted;
    public AdRequestConfig adSession;
    public InterstitialStateWrapper stateWrapper;

    @Override public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 26 with a newer target SDK, use the non-translucent theme
        if (Build.VERSION.SDK_INT == 26 && this.getApplicationInfo().targetSdkVersion > 26) {
            setTheme(R.style.NagaTheme_NoTranslucent);
        }

        // The theme has to be chosen before super.onCreate so the window is created with it.
        super.onCreate(savedInstanceState);

        adSession = pendingAd;
        // Clearing the slot means a recreated activity finds null and fails through the error path
        // instead of showing the same ad twice.
        pendingAd = null;

        if (adSession == null || adSession.adData == null || !(adSession.callback instanceof InterstitialStateWrapper)) {
            final ErrorCode errorCode = ErrorCode.START_INTERSTITIAL_ERROR;
            ErrorReporter.getInstance().report(100, errorCode, adSession);
            // The wrapper is still kept when only adData is missing, so finishWithError can tell
            // the listener the ad was dismissed.
            if (adSession != null && adSession.callback instanceof InterstitialStateWrapper) {
                stateWrapper = (InterstitialStateWrapper) adSession.callback;
            }
            finishWithError(errorCode);
            return;
        }

        adSession.putExtra("activity_create", String.valueOf(SystemClock.elapsedRealtime()));

        stateWrapper = (InterstitialStateWrapper) adSession.callback;
        // The wrapper must be saved before the callback is replaced, or the caller's listener
        // would be lost.
        adSession.callback = this;
        new AdViewLoader(this).load(this, adSession);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.markFinished();
        }
        if (adSession != null) {
            adSession.callback = null;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before completion, returning true consumes the back key. After completion onAdClose
            // finishes the activity, and the key still reaches super.
            if (!videoCompleted) {
                return true;
            } else {
                onAdClose();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onAdClicked() {
        if (stateWrapper != null) {
            stateWrapper.onAdClicked();
        }
    }

    /**
     * The error code is not passed on; the listener only sees a normal dismiss.
     */
    public void finishWithError(ErrorCode errorCode) {
        if (stateWrapper != null) {
            if (stateWrapper.listener != null) {
                stateWrapper.listener.onAdDismiss();
            }
        }
        finish();
    }

    public static void launch(Context context, AdRequestConfig config) {
        if (config != null) {
            config.putExtra("activity_start", String.valueOf(SystemClock.elapsedRealtime()));
        }

        InterstitialActivity.pendingAd = config;
        final Intent intent = new Intent(context, InterstitialActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override public void onAdError(ErrorCode error) {
        finishWithError(error);
    }

    @Override public void onCompleted(boolean clicked) {
        videoCompleted = true;
    }

    @Override public void onAdViewCreated(AdViewContract adView) {
        this.adView = (AdBaseView)adView.getView();

        final FrameLayout layout = new FrameLayout(this);
        // ARGB colour: black at about half opacity, which dims whatever lies behind the ad.
        layout.setBackgroundColor(0x80000000);
        // A mode of zero or less fills the screen with the ad view. Any positive mode, for example
        // 2, centres a box with a close icon above the ad.
        if (adSession.adData.interstitialDetail.mode <= 0) {
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentParams.gravity = Gravity.CENTER;
            layout.addView(this.adView, contentParams);
        } else {
            RelativeLayout box = new RelativeLayout(this);
            RelativeLayout.LayoutParams adParams = null;

            // RelativeLayout rules refer to children by id, so both the ad view and the icon need
            // generated ids before the rules are added.
            this.adView.setId(ViewUtils.generateViewId());

            ImageView imgView = new ImageView(this);
            imgView.setId(ViewUtils.generateViewId());
            imgView.setImageBitmap(IconResource.NON_FULLSCREEN_CLOSE.getBitmap());
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Keeps the icon's right edge in line with the ad's right edge; the rule resolves by
            // id at layout time, so adding the ad afterwards works.
            adParams.addRule(RelativeLayout.ALIGN_RIGHT, this.adView.getId());
            box.addView(imgView, adParams);

            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.BELOW, imgView.getId());
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Leaves 15 dp between the icon and the top of the ad.
            adParams.topMargin = AdUtils.dpToPx(15.0F, this);
            box.addView(this.adView, adParams);

            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.gravity = Gravity.CENTER;
            layout.addView(box, contentParams);

            // Only the boxed layout gets this close button; in full-screen mode closing goes
            // through the ad view's own callbacks or the back key.
            imgView.setOnClickListener(new CloseClickListener(this));
        }
        setContentView(layout);
    }

    @Override public void onAdExposed() {
        if (stateWrapper != null && stateWrapper.listener != null) {
            stateWrapper.listener.onAdExposed();
        }
    }

    /**
     * Shared by the close button and the back key: it notifies dismiss first, then finishes.
     */
    @Override public void onAdClose() {
        if (stateWrapper != null && stateWrapper.listener != null) {
            stateWrapper.listener.onAdDismiss();
        }
        finish();
    }
}

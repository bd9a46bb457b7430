/*
 * Shows a rewarded video ad in a full-screen, title-less activity, using the same static pendingAd
 * hand-off as the interstitial. onCreate also requires rewardDetail, locks the orientation it asks
 * for, and swaps the session callback from the caller's RewardStateWrapper to this activity before
 * AdViewLoader builds the view. Player callbacks set the completion flag and forward exposure,
 * click, video error and dismiss events to the wrapper's listener. onReward picks the reward's
 * name and amount. It then reports the result, hands a RewardTask to the shared executor, or does
 * both, depending on the ad's mode.
 */
package com.daltedex.ads.naga.core.view.reward;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.naga.internal.AdDetail;
import com.daltedex.ads.naga.internal.AdExecutors;
import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.AdViewContract;
import com.daltedex.ads.naga.internal.AdViewLoader;
import com.daltedex.ads.naga.internal.ErrorCode;
import com.daltedex.ads.naga.internal.ErrorReporter;
import com.daltedex.ads.naga.internal.RewardVideoAdView;
import com.daltedex.ads.naga.internal.RewardAdHandler;
import com.daltedex.ads.naga.internal.RewardConfig;
import com.daltedex.ads.naga.internal.RewardStateWrapper;
import com.daltedex.ads.naga.internal.RewardTask;
import com.daltedex.ads.naga.internal.RewardTracker;

public class RewardActivity extends AppCompatActivity implements RewardAdHandler, AdViewLoader.Callback {

    /**
     * Hand-off slot written by launch and cleared by onCreate; only the latest pending request
     * survives.
     */
    public static AdRequestConfig pendingAd;

    public boolean videoCompleted;
    public AdBaseView rewardView;
    public AdRequestConfig adSession;
    public RewardStateWrapper stateWrapper;

    @Override public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        adSession = pendingAd;
        pendingAd = null;

        // Unlike the interstitial, a missing rewardDetail is also fatal, because orientation and
        // reward values are read from it.
        if (adSession == null || adSession.adData == null || adSession.adData.rewardDetail == null || !(adSession.callback instanceof RewardStateWrapper)) {
            final ErrorCode errorCode = ErrorCode.START_REWARD_ERROR;
            ErrorReporter.getInstance().report(100, errorCode, adSession);
            if (adSession != null && adSession.callback instanceof RewardStateWrapper) {
                stateWrapper = (RewardStateWrapper) adSession.callback;
            }
            finishWithError(errorCode);
            return;
        }

        // Only 1 selects landscape; 0 or any other value falls back to portrait.
        if (adSession.adData.rewardDetail.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        adSession.putExtra("activity_create", String.valueOf(SystemClock.elapsedRealtime()));

        stateWrapper = (RewardStateWrapper) adSession.callback;
        // The caller's wrapper is saved on the line above before this overwrite, so its listener
        // can still be reached.
        adSession.callback = this;
        new AdViewLoader(this).load(this, adSession);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (rewardView != null) {
            rewardView.markFinished();
        }
        if (adSession != null) {
            adSession.callback = null;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is ignored until the video completes; afterwards it notifies dismiss
            // and finishes, the same as onAdClose.
            if (!videoCompleted) {
                return true;
            } else {
                if (stateWrapper != null && stateWrapper.listener != null) {
                    stateWrapper.listener.onAdDismiss();
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onVideoError() {
        if (stateWrapper != null && stateWrapper.listener != null) {
            stateWrapper.listener.onVideoError();
        }
    }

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

        RewardActivity.pendingAd = config;
        final Intent intent = new Intent(context, RewardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override public void onAdViewCreated(AdViewContract adView) {
        // The cast requires the loader to return a RewardVideoAdView; any other view type throws
        // ClassCastException.
        rewardView = (RewardVideoAdView) adView.getView();
        setContentView(rewardView);
    }

    @Override public void onAdError(ErrorCode error) {
        finishWithError(error);
    }

    @Override public void onCompleted(boolean clicked) {
        videoCompleted = true;
        // The completion flag is always set, but the listener hears onVideoComplete only when the
        // player passes clicked as true.
        if (stateWrapper != null && clicked && stateWrapper.listener != null) {
            stateWrapper.listener.onVideoComplete();
        }
    }

    @Override public void onAdExposed() {
        if (stateWrapper != null && stateWrapper.listener != null) {
            stateWrapper.listener.onAdExposed();
        }
    }

    @Override public void onAdClose() {
        if (stateWrapper != null && stateWrapper.listener != null) {
            stateWrapper.listener.onAdDismiss();
        }
        finish();
    }

    @Override  public void onReward(boolean clicked) {
        // The tracker is built before the checks below, so it is discarded unused if the session
        // has no reward detail.
        RewardTracker rewardTracker = new RewardTracker(this, stateWrapper);
        AdRequestConfig adSession = this.adSession;
        // Captured on entry and passed to each RewardTask, so the task carries the moment the
        // reward was claimed.
        long clickTime = System.currentTimeMillis();

        if (adSession == null || adSession.adData == null || adSession.adData.rewardDetail == null) {
            return;
        }

        AdDetail detail = adSession.adData.rewardDetail;

        RewardConfig config = adSession.rewardConfig;

        // A reward configured on the request takes precedence over the ad's own reward
        if (config != null && config.rewardAmount > 0 && !TextUtils.isEmpty(config.rewardName)) {
            rewardTracker.rewardAmount = config.rewardAmount;
            rewardTracker.rewardName = config.rewardName;
        } else {
            rewardTracker.rewardAmount = detail.rewardAmount;
            rewardTracker.rewardName = detail.rewardName;
        }
        if (!clicked) {
            // When clicked is false, a negative result is reported at once and no task is
            // scheduled.
            rewardTracker.report(false, rewardTracker.rewardName, rewardTracker.rewardAmount);
        } else {
            // Mode below 1 (e.g. 0) schedules only the task; mode 1 reports success and schedules
            // the task; mode 2 or more only reports success.
            if (detail.mode < 1) {
                // The task runs on the shared executor rather than inline in this callback.
                AdExecutors.executor.execute(new RewardTask(rewardTracker, adSession, clickTime));
            } else {
                rewardTracker.report(true, rewardTracker.rewardName, rewardTracker.rewardAmount);
                if (detail.mode == 1) {
                    AdExecutors.executor.execute(new RewardTask(rewardTracker, adSession, clickTime));
                }
            }
        }
    }

    @Override public void onAdClicked() {
        if (stateWrapper != null) {
            stateWrapper.onAdClicked();
        }
    }
}

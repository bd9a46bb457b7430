package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.naga.Ad;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;
import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.ads.naga.internal.AdRequestConfig;
import com.daltedex.ads.naga.internal.InterstitialStateWrapper;
import com.daltedex.ads.naga.internal.NagaAdImpl;
import com.daltedex.ads.naga.internal.RewardStateWrapper;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.ads.platform.impl.naga.NagaADWrapper;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad layer of one ad unit (tu): fetches up to count naga ads for its IAdView, shows a native
 * ad in a container, a reward ad in RewardActivity and an interstitial in InterstitialActivity,
 * and reports impressions and clicks.
 */
public class CommercialAdPresenter {
    private final Context mContext;
    private final int mTu;
    private final int mCount;
    private IAdView mAdView;
    private boolean mFetching;

    public CommercialAdPresenter(Context context, int tu, IAdView adView, int count) {
        mContext = context;
        mTu = tu;
        mAdView = adView;
        mCount = count;
    }

    public void fetchIfNeeded() {
        fetchIfNeeded(0, 0);
    }

    /**
     * Fetches unless a fetch is under way or the presenter is destroyed; width and height are the
     * wanted image size. The IAdView gets the ads that are still available, or an empty list.
     */
    public void fetchIfNeeded(int width, int height) {
        if (mFetching || mAdView == null) return;
        mFetching = true;
        NagaAdLoader loader = NagaAds.createAdLoader(mContext);
        loader.loadAds(mTu, mCount, width, height, new NagaAdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<Ad> ads) {
                List<AD> list = new ArrayList<>();
                for (Ad ad : ads) {
                    if (ad.isAvailable()) list.add(new NagaADWrapper((NagaAdImpl) ad));
                }
                render(list);
            }

            @Override
            public void onError(int code, String message) {
                render(new ArrayList<>());
            }
        });
    }

    private void render(List<AD> ads) {
        mFetching = false;
        if (mAdView != null) mAdView.renderAd(ads);
    }

    public void onNativeExposed(View view, AD ad) {
        if (ad != null) ad.onExposed(view);
    }

    public void onNativeClicked(View view, AD ad) {
        if (ad != null) ad.onClicked(view);
    }

    /**
     * Puts a native ad into container with params; listener hears of it.
     */
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams params, AD ad, GdtUnifiedListener listener) {
        if (ad instanceof NagaADWrapper) ((NagaADWrapper) ad).render(container, params, listener);
    }

    /**
     * Shows a full-screen video ad from activity: a reward ad in RewardActivity, any other in
     * InterstitialActivity. An ad of another platform is a video error.
     */
    public void showRewardAd(Activity activity, AD ad, final IRwardAdListener listener) {
        if (!(ad instanceof NagaADWrapper)) {
            listener.onVideoError();
            return;
        }
        AdRequestConfig config = ((NagaADWrapper) ad).ad.getAdData();
        RewardStateWrapper.Listener bridge = new RewardStateWrapper.Listener() {
            @Override
            public void onAdExposed() {
                listener.onAdShow();
            }

            @Override
            public void onAdClicked() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdClose();
            }

            @Override
            public void onVideoError() {
                listener.onVideoError();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onReward(boolean verified, String rewardName, int rewardAmount) {
                if (!verified) listener.onSkippedVideo();
            }
        };
        if (config.adData.rewardDetail != null) {
            config.callback = new RewardStateWrapper(bridge);
            RewardActivity.launch(activity, config);
        } else {
            config.callback = new InterstitialStateWrapper(bridge);
            InterstitialActivity.launch(activity, config);
        }
    }

    public void onDestroy() {
        mAdView = null;
    }
}

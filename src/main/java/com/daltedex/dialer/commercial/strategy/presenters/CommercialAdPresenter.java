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
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.tracking.AdTracker;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.metis.sampling.Collector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The ad layer of one ad unit (tu): fetches up to count naga ads for its IAdView, shows a native
 * ad in a container, a reward ad in RewardActivity and an interstitial in InterstitialActivity,
 * and reports impressions and clicks. Each ad is handed on as an AdEx, which keeps its quality
 * record; the request, fill, exposures and clicks send their ad beacons, and an exposure may be
 * sampled.
 */
public class CommercialAdPresenter {
    private final Context mContext;
    private final int mTu;
    private final int mCount;
    private IAdView mAdView;
    private boolean mFetching;
    private int mSeq;
    private final Map<AD, AdTracker> mTrackers = new WeakHashMap<>();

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
        final String s = UUID.randomUUID().toString();
        final AdTracker tracker = new AdTracker.Builder(mContext).tu(mTu).platformId(AdsUtils.PLATFORM_ID_DAVINCI)
                .placementId(String.valueOf(mTu)).s(s).seq(++mSeq).token(AccountUtil.getAuthToken()).build();
        tracker.onAdRequest();
        NagaAdLoader loader = NagaAds.createAdLoader(mContext);
        loader.loadAds(mTu, mCount, width, height, new NagaAdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<Ad> ads) {
                List<AD> list = new ArrayList<>();
                for (Ad ad : ads) {
                    if (ad.isAvailable()) list.add(wrap(new NagaADWrapper((NagaAdImpl) ad), s, tracker));
                }
                if (!list.isEmpty()) tracker.onAdFilled(list.size());
                render(list);
            }

            @Override
            public void onError(int code, String message) {
                render(new ArrayList<>());
            }
        });
    }

    /**
     * The ad with its ids and request state as an AdEx, with the control values of the ad's JSON.
     */
    private AD wrap(NagaADWrapper ad, String s, AdTracker tracker) {
        ad.setPlacementId(String.valueOf(mTu));
        ad.setS(s);
        ad.setTuS(s);
        AdRequestStateMessage msg = new AdRequestStateMessage();
        msg.requestAdType = ad.data.rewardDetail != null ? "reward_video" : ad.data.interstitialDetail != null ? "interstitial" : "unified";
        ad.setRequestMsg(msg);
        AD ex = AdEx.obtain(mTu, new Gson().fromJson(ad.data.rawJson, ControlServerData.class), ad);
        mTrackers.put(ex, tracker);
        return ex;
    }

    private static AD base(AD ad) {
        return ad instanceof AdEx ? ((AdEx) ad).getBase() : ad;
    }

    private AdEx ex(AD ad) {
        return ad instanceof AdEx ? (AdEx) ad : AdEx.obtain(mTu, null, ad);
    }

    /**
     * The exposure's beacon and sampling.
     */
    private void exposed(AD ad) {
        AdTracker tracker = mTrackers.get(ad);
        if (tracker != null) tracker.onAdExposed(ad.getRaw());
        new Collector.Builder().setTu(mTu).setPid(ad.getPlacementId()).setPlatform(AdsUtils.getPlatform(ad))
                .setAdType(ad.getRequestMsg() == null ? null : ad.getRequestMsg().requestAdType).build().collect();
    }

    private void clicked(AD ad) {
        AdTracker tracker = mTrackers.get(ad);
        if (tracker != null) tracker.onAdClicked();
    }

    private void render(List<AD> ads) {
        mFetching = false;
        if (mAdView != null) mAdView.renderAd(ads);
    }

    public void onNativeExposed(View view, AD ad) {
        if (ad == null) return;
        ad.onExposed(view);
        exposed(ad);
    }

    public void onNativeClicked(View view, AD ad) {
        if (ad == null) return;
        ad.onClicked(view);
        clicked(ad);
    }

    /**
     * Puts a native ad into container with params; listener hears of it.
     */
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams params, AD ad, GdtUnifiedListener listener) {
        AdEx ex = ex(ad);
        ex.onMetisReadyToShow();
        if (base(ad) instanceof NagaADWrapper) {
            ((NagaADWrapper) base(ad)).render(container, params, listener);
            ex.onMetisRenderSuccess();
        } else {
            ex.onMetisRenderFail();
        }
    }

    /**
     * Shows a full-screen video ad from activity: a reward ad in RewardActivity, any other in
     * InterstitialActivity. An ad of another platform is a video error.
     */
    public void showRewardAd(Activity activity, final AD ad, final IRwardAdListener listener) {
        final AdEx ex = ex(ad);
        ex.onMetisReadyToShow();
        if (!(base(ad) instanceof NagaADWrapper)) {
            ex.onMeitsAdError();
            listener.onVideoError();
            return;
        }
        AdRequestConfig config = ((NagaADWrapper) base(ad)).ad.getAdData();
        RewardStateWrapper.Listener bridge = new RewardStateWrapper.Listener() {
            @Override
            public void onAdExposed() {
                ex.onMetisSdkOnShow();
                exposed(ad);
                listener.onAdShow();
            }

            @Override
            public void onAdClicked() {
                clicked(ad);
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdDismiss() {
                ex.onMetisAdClose();
                ex.destroy();
                listener.onAdClose();
            }

            @Override
            public void onVideoError() {
                ex.onMeitsAdError();
                listener.onVideoError();
            }

            @Override
            public void onVideoComplete() {
                ex.onMeitsVideoAdComplete();
                listener.onVideoComplete();
            }

            @Override
            public void onReward(boolean verified, String rewardName, int rewardAmount) {
                if (verified) {
                    ex.onMeitsAdRewardVerify();
                } else {
                    ex.onMeitsAdSkipped();
                    listener.onSkippedVideo();
                }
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

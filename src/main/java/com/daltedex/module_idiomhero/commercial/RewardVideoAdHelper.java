/*
 * Fetches and shows a rewarded video for one slot, either on demand or from a pre-cache.
 * preCacheAd fetches silently, and the presenter's result is stored in mPreCachedADs. showCacheAd
 * plays that cache if it is non-empty and younger than 30 minutes; otherwise it falls back to a
 * live fetch with the loading dialog shown. A live result goes to renderAdList, which shows the
 * first ad or reports failure, and closing the ad produces one onVideoClosed. mPreCacheFlag
 * decides which path a result takes when it arrives, so a result that lands after the flag has
 * changed follows the new mode.
 */
package com.daltedex.module_idiomhero.commercial;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.utils.WaterfallUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdHelper {
    private static final String TAG = "RewardVideoAdHelper";
    private Context mContext;
    private CommercialAdPresenter mAdPresenter;
    private IVideoRewardCallback callback;
    private AdLoadingDialog loadingDialog;
    /**
     * Reset before each fetch so that exactly one onVideoClosed is delivered per shown ad.
     */
    private boolean mAdClosed;

    private boolean mPreCacheFlag = false;
    private List<AD> mPreCachedADs = new ArrayList<>();
    /**
     * Time the cache was last filled. The initial 0 makes the cache count as expired, but the list
     * is empty then anyway.
     */
    private long cacheTime = 0L;

    private int mTu;

    public RewardVideoAdHelper(Context context, int tu) {
        // When the remote switch says skip, this slot is replaced by TU_SKIP_REWARD. The presenter
        // and all Waterfall records then use the replaced id.
        mTu = RiskControlUtil.checkRewardShowType(tu);
        TLog.i(TAG, "TU = " + mTu);
        mContext = context;
        this.mAdPresenter = new CommercialAdPresenter(mContext, mTu, new IAdView() {
            @Override
            public void renderAd(List<AD> list) {
                WaterfallUtil.recordRenderAD(mTu, list, mPreCacheFlag);
                if (!mPreCacheFlag) {
                    renderAdList(list, mAdPresenter);
                } else {
                    // A pre-cache result replaces the previous cache even when it is empty, in
                    // which case showCacheAd falls back to a live fetch.
                    cacheTime = System.currentTimeMillis();
                    mPreCachedADs.clear();
                    mPreCachedADs.addAll(list);
                }
            }
        }, 1);
        loadingDialog = new AdLoadingDialog(context);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.setCancelable(false);
    }

    /**
     * Shows only the first ad. An empty or null list dismisses the loading dialog and reports
     * onVideoFailed.
     */
    private void renderAdList(List<AD> list, CommercialAdPresenter presenter) {
        if (mContext == null) return;
        if (list != null && list.size() > 0) {
            showAd(presenter, list.get(0));
        } else {
            WaterfallUtil.recordNoAdFinish(mTu); 
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (callback != null) {
                callback.onVideoFailed();
            }
        }
    }

    public void setCallback(IVideoRewardCallback callback) {
        // Only the first callback is kept; call cleanCallback before setting a different one.
        if (this.callback == null) {
            this.callback = callback;
        }
    }

    public void preCacheAd() {
        mPreCacheFlag = true;
        startRewardAD(true);
    }

    public void showCacheAd() {
        // Index 1 is recorded here, and startRewardAD(int) skips recording when it receives 1, so
        // a cache miss is logged only once.
        WaterfallUtil.recordClickShowAD(mTu, mPreCachedADs, 1);
        // Live-fetches when the cache is empty or older than 30 minutes. Otherwise the cache is
        // copied out and cleared before it is played, so it is used at most once.
        if (mPreCachedADs.isEmpty() || cacheOvertime()) {
            startRewardAD(1);
        } else {
            List<AD> ads = new ArrayList<>();
            ads.addAll(mPreCachedADs);
            mPreCachedADs.clear();
            renderAdList(ads, mAdPresenter);
        }
    }

    private boolean cacheOvertime() {
        // 30 × 60000 = 1,800,000 ms.
        long overTime = 30 * 60000L; //30分钟
        return System.currentTimeMillis() - cacheTime > overTime;
    }

    private void startRewardAD(boolean isPreCache) {
        if (mContext == null) {
            WaterfallUtil.recordContextNull(mTu);
            return;
        }
        // When offline, only an on-demand fetch shows the toast, and neither path invokes the
        // callback.
        if (!NetworkUtil.isConnected(mContext)) {
            WaterfallUtil.recordNetError(mTu);
            if (!isPreCache) {
                Toast.makeText(mContext, mContext.getString(R.string.no_internet_hint), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        mAdClosed = false;
        // Any live or pre-cache fetch discards the ads cached so far.
        mPreCachedADs.clear();
        // Only an on-demand fetch shows the loading dialog; it is dismissed on show, on error, on
        // close or on an empty result.
        if (!isPreCache && loadingDialog != null) {
            loadingDialog.show();
        }
        mAdPresenter.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(mTu);
    }

    /**
     * startRewardAD() passes 0 so that a direct show is recorded, while showCacheAd passes 1
     * because it has already recorded.
     */
    private void startRewardAD(int index) {
        if (index != 1) {
            WaterfallUtil.recordClickShowAD(mTu, null, index);
        }
        mPreCacheFlag = false;
        startRewardAD(false);
    }

    public void startRewardAD() {
        mPreCacheFlag = false;
        startRewardAD(0);
    }

    private void showAd(CommercialAdPresenter presenter, AD ad) {
        if (ad != null) {
            WaterfallUtil.recordStartShowAD(mTu, ad);
            // Casts mContext, so the helper must be built with an Activity context.
            presenter.showRewardAd((Activity) mContext, ad, new IRwardAdListener() {
                @Override public void onAdShow() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onVideoError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }                }

                @Override public void onSkippedVideo() {

                }

                @Override public void onAdClose() {
                    callBackViewClosed();
                }

                @Override public void onVideoComplete() {

                }

                @Override public void onAdVideoBarClick() {

                }
            });
        }
    }

    /**
     * Dismisses the dialog on every close event, but mAdClosed ensures that repeated close events
     * reach the callback only once.
     */
    private void callBackViewClosed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mAdClosed) return;
        mAdClosed = true;
        if (null != callback) {
            callback.onVideoClosed();
        }
    }

    /**
     * mAdPresenter is null afterwards, so no fetch or show method may be called after onDestroy.
     */
    public void onDestroy() {
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            mAdPresenter = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void cleanCallback() {
        callback = null;
    }
}

/*
 * Wraps a CommercialAdPresenter for a feed-style slot. fetchAd requests ads, unless risk control
 * closes a naga icon slot. renderAd keeps the first ad and hands it to the ICallback, and the
 * caller reports exposure and clicks back through expose and click. setCallback must be called
 * before a result arrives, because renderAd uses the listener without a null check.
 */
package com.daltedex.module_idiomhero.commercial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;

import java.util.List;

public class InfoFlowAdHelper implements IAdView {

    private static final String TAG = "InfoFlowAdHelper";
    private Context mContext;

    private CommercialAdPresenter mAdPresenter;

    private ICallback mListener;

    private int mTu;

    /**
     * The last ad delivered by renderAd, returned by getAd; cleared on onDestroy.
     */
    private AD mAd;

    public interface ICallback {
        /**
         * 获取图片广告成功
         */
        void onImageSuccess(AD ad);
        /**
         * 获取视频广告成功
         */
        void onVideoSuccess(AD ad, View view);
    }

    public InfoFlowAdHelper(Context context, int tu) {
        mContext = context;
        mTu = tu;
        mAdPresenter = new CommercialAdPresenter(context, tu, this, 1);
    }

    public void fetchAd() {
        TLog.i(TAG, "fetchRewardAd");
        if (RiskControlUtil.closeNagaIcon(mTu)) {
            return;
        }
        mAdPresenter.fetchIfNeeded();
    }

    public void setCallback(ICallback callback) {
        mListener = callback;
    }

    public AD getAd() {
        return mAd;
    }

    public int getTu(){
        return mTu;
    }

    @Override
    public void renderAd(List<AD> list) {
        // A null or empty result does nothing, so mAd keeps the previous ad.
        if (list != null && list.size() > 0) {
            final AD ad = list.get(0);
            mAd = ad;
            // Only a TTFeedAd whose type is 1 takes the video path, which passes the SDK-built
            // view; every other ad goes to onImageSuccess.
            if (ad.getRaw() instanceof TTFeedAd && ad.getType() == 1) {
                TTFeedAd feedAd = (TTFeedAd) ad.getRaw();
                // An Android view can have only one parent. Detaching it here lets the callback
                // add the view to a new container without an IllegalStateException.
                ViewParent adViewParent = feedAd.getAdView().getParent();
                if (adViewParent != null && adViewParent instanceof ViewGroup) {
                    ((ViewGroup) adViewParent).removeView(feedAd.getAdView());
                }
                mListener.onVideoSuccess(ad, feedAd.getAdView());
            } else {
                mListener.onImageSuccess(ad);
            }
        }
    }

    public void click(View view, AD ad) {
       mAdPresenter.onNativeClicked(view, ad);
    }

    public void expose(View view, AD ad) {
        mAdPresenter.onNativeExposed(view, ad);
    }

    public void onDestroy() {
        mAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }
}

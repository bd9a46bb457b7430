/*
 * Shows a single floating icon ad inside a host view, using the ad_itv image, the ad_extend_itv
 * space and the clickable ad_root. fetchAd is the entry point. Unless risk control closes the
 * slot, it starts a ten-second tick timer the first time and asks the presenter for ads at most
 * once per five seconds. The presenter answers through renderAd, which either shows the first ad
 * or hides the views. When the counted seconds reach 300, the timer clears its subscription and
 * calls fetchAd; a click on the icon also calls fetchAd. onDestroy releases the presenter and the
 * timer.
 */
package com.daltedex.module_idiomhero.commercial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.module_idiomhero.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommercialNagaIconHelper implements IAdView {

    public static final String TAG = "CommercialNovelIconHelper";

    /**
     * Advances by 10 on each timer tick and is reset to 0 when the timer starts and when it
     * reaches 300.
     */
    private int mSecondCount = 0;

    private ImageView mAdImage;
    private ViewGroup mAdExtendSpace;

    private CommercialAdPresenter mCommercialAdPresenter;

    private Context mContext;

    /**
     * Set once startTimer has run and never cleared, so later fetchAd calls do not start a second
     * timer.
     */
    private boolean mIsTimerOn;

    /**
     * Guards against starting a new shake while one is still running; the animator's end listener
     * clears it.
     */
    private boolean isIconShaking;

    private ViewGroup mAdRoot;

    /**
     * Read only when an ad renders. Setting it to false stops the extend space from being shown
     * again, but it does not hide a space that is already visible.
     */
    private boolean canVisible = true;

    private boolean needShake = true;

    /**
     * Starts at 0, so the first fetchAd always passes the five-second throttle.
     */
    private long mLastFetchTime;
    private CompositeSubscription mCompositeSubscription;

    private int iconTu;

    public CommercialNagaIconHelper(Context context, View root, int tu) {
        mContext = context;
        mAdImage = root.findViewById(R.id.ad_itv);
        mAdRoot = root.findViewById(R.id.ad_root);
        mAdExtendSpace = root.findViewById(R.id.ad_extend_itv);
        this.iconTu = tu;
        mCommercialAdPresenter = new CommercialAdPresenter(mContext, iconTu, this, 1);
        mCompositeSubscription = new CompositeSubscription();
    }

    public void setVisible(boolean visible) {
        canVisible = visible;
    }

    public void setNeedShake(boolean shake) {
        needShake = shake;
    }

    /**
     * Returns without fetching or starting the timer when RiskControlUtil closes this naga slot.
     */
    public void fetchAd() {
        if (RiskControlUtil.closeNagaIcon(iconTu)) {
            return;
        }
        if (!mIsTimerOn) {
            startTimer();
        }
        // Throttles fetches. For example, calls at 0 s and 3 s fetch once, and a third call at 6 s
        // fetches again.
        if (System.currentTimeMillis() - mLastFetchTime > 5 * 1000) {
            mCommercialAdPresenter.fetchIfNeeded();
            mLastFetchTime = System.currentTimeMillis();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd ads :" + ads);
        // The loop breaks after the first element, so only ads.get(0) is rendered. A null or empty
        // list hides the icon.
        if (!CommercialUtil.isEmpty(ads)) {
            for (AD ad : ads) {
                renderAdView(ad);
                break;
            }
        } else {
            hideAdView();
        }
    }

    public void renderAdView(AD ad) {
        if (ad == null) {
            return;
        }
        TLog.i(TAG, "PLATFORM_ID_DAVINCI title : " + ad.getTitle() + ", url : " + ad.getIconUrl());
        if (mAdImage != null) {
            // Exposure is reported to the presenter only when the limit check allows it, and any
            // exception from reporting is swallowed. The icon is still made visible and loaded
            // either way.
            if (AdLimitControlUtil.canAdShow(iconTu, AdsUtils.getPlatform(ad))) {
                try {
                    mCommercialAdPresenter.onNativeExposed(mAdImage, ad);
                } catch (Exception e) {

                }
            }
            record("davinci_show");
            mAdImage.setVisibility(View.VISIBLE);
            if (canVisible) {
                mAdExtendSpace.setVisibility(View.VISIBLE);
            }
            Glide.with(mAdImage.getContext()).load(ad.getIconUrl()).into(mAdImage);
            // The listener is replaced on every render, so a click always refers to the most
            // recently rendered ad.
            mAdRoot.setOnClickListener(v -> {
                try {
                    TLog.i(TAG, "davinci ad click src :" + ((CommercialData.AdData) ad.getRaw()).source);
                    TLog.i(TAG, "davinci ad click url :" + ((CommercialData.AdData) ad.getRaw()).clkUrl);
                } catch (Exception e) {

                }
                // Clicks are reported only when the count limit allows it. The fetchAd call that
                // follows still obeys the five-second throttle.
                if (AdLimitControlUtil.checkCountLimit(iconTu, AdsUtils.getPlatform(ad))) {
                    mCommercialAdPresenter.onNativeClicked(mAdImage, ad);
                }
                record("davinci_click");
                fetchAd();
            });
            if (needShake) {
                // Waits 1000 ms on the UI thread so that the shake starts after the icon has
                // appeared.
                UiThreadExecutor.execute(() -> {
                    shakeIconOnSomeCondition();
                }, 1000L);
            }
        }
    }

    /**
     * Hides only the image and the extend space; ad_root and its click listener stay in place.
     */
    public void hideAdView() {
        if (mAdImage != null) {
            mAdImage.setVisibility(View.GONE);
        }
        if (mAdExtendSpace != null) {
            mAdExtendSpace.setVisibility(View.GONE);
        }
    }


    private void record(String key) {
    }

    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the timer but leaves the composite usable.
            mCompositeSubscription.clear();
        }
    }

    private void startTimer() {
        TLog.i(TAG, "startTimer ~~~");
        mSecondCount = 0;
        // Clearing first ensures that only one interval subscription is active.
        mCompositeSubscription.clear();
        // The first tick fires immediately, so the count reads 10 at 0 s and 300 at the thirtieth
        // tick, 290 s after start.
        mCompositeSubscription.add(Observable.interval(0, 10, TimeUnit.SECONDS, BackgroundExecutor.intervalBg())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        mSecondCount += 10;
                        TLog.i(TAG, "onTime tick mSecondCount :" + mSecondCount);
                        return mSecondCount >= 300;//5分钟
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            TLog.i(TAG, "onTime over ~~~");
                            mSecondCount = 0;
                            // Stops the interval before refetching. mIsTimerOn stays true, so this
                            // fetchAd does not start a new timer.
                            mCompositeSubscription.clear();
                            fetchAd();
                        }
                    }
                }));
        mIsTimerOn = true;
    }

    public void shakeIconOnSomeCondition() {
        if (mAdRoot == null) return;
        if (!isIconShaking) {
            isIconShaking = true;
            // 上下平移抖动
            float currentY = mAdRoot.getTranslationY();
            // Moves relative to the current translationY: down 30, back, up 30, back, ending where
            // it began.
            ObjectAnimator tAnimator = ObjectAnimator.ofFloat(mAdRoot, "translationY",
                    currentY, currentY + 30F, currentY, currentY - 30F, currentY);
            // A repeat count of 3 means four runs of 800 ms each, 3200 ms in total.
            tAnimator.setRepeatCount(3);
            tAnimator.setDuration(800);
            tAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isIconShaking = false;
                }
            });
            tAnimator.start();
        }
    }
}

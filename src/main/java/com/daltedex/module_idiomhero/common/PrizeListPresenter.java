package com.daltedex.module_idiomhero.common;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.view.IPrizeListView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches the benefit prize list from the game server for a view, answering on the main thread.
 */
public class PrizeListPresenter {
    private final IPrizeListView mView;
    /**
     * The fetch under way. A newer fetch drops it, so a list read before a change (a sign-in's
     * pieces) cannot land after the list read since.
     */
    private Subscription mFetch;

    public PrizeListPresenter(IPrizeListView view) {
        mView = view;
    }

    public void fetchPrizeList() {
        if (mFetch != null) {
            mFetch.unsubscribe();
        }
        mFetch = NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess() && response.result != null) {
                        mView.onGetPrizeList(response.result);
                    } else {
                        mView.onGetPrizeListFailed("获取奖品列表失败，错误码:" + response.resultCode);
                    }
                }, e -> mView.onGetPrizeListFailed("网络异常，请稍候重试～"));
    }
}

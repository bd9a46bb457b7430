package com.daltedex.module_idiomhero.crosswords.view;

import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;

/**
 * Shows the prize list that PrizeListPresenter fetches.
 */
public interface IPrizeListView {
    void onGetPrizeList(BenefitPrizeListWrapper data);

    void onGetPrizeListFailed(String msg);
}

/*
 * Keeps its own copy of the page's prizes and rebuilds a centred horizontal row of
 * AlphaPrizeItemView tiles from that copy whenever the view is created or new data is bound.
 * render is the one place tiles are made, and it does nothing until the row exists.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.crosswords.view.AlphaPrizeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the prize carousel: a row of up to four prize tiles.
 */
public class AlphaPrizeItemFragment extends BaseFragment {
    private List<BenefitPrizeInfo> mPrizes = new ArrayList<>();
    private LinearLayout mRow;

    public static AlphaPrizeItemFragment newInstance(List<BenefitPrizeInfo> prizes) {
        AlphaPrizeItemFragment fragment = new AlphaPrizeItemFragment();
        // The copy means later changes to the caller's list do not reach this page.
        fragment.mPrizes = new ArrayList<>(prizes);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRow = new LinearLayout(getContext());
        mRow.setGravity(Gravity.CENTER);
        render();
        return mRow;
    }

    /**
     * Keeps a copy of the page's prizes and shows them once the view exists.
     */
    public void bindData(List<BenefitPrizeInfo> prizes) {
        mPrizes = new ArrayList<>(prizes);
        render();
    }

    private void render() {
        // Before onCreateView there is no row, so bindData only stores the list and onCreateView
        // draws it later.
        if (mRow == null) {
            return;
        }
        // Clearing first stops a rebind from adding new tiles after the old ones.
        mRow.removeAllViews();
        for (BenefitPrizeInfo prize : mPrizes) {
            AlphaPrizeItemView item = new AlphaPrizeItemView(getContext());
            item.bind(prize);
            mRow.addView(item);
        }
    }
}

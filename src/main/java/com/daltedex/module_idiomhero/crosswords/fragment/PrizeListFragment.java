/*
 * Shows a prize list as a ViewPager whose pages hold four prizes each, with an AlphaCircleTabView
 * indicator that a page-change listener keeps on the selected page. The views are looked up in
 * onViewCreated, so bindData must run after that or mViewPager is still null.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.crosswords.view.AlphaCircleTabView;

import java.util.List;

public class PrizeListFragment extends BaseFragment {
    private ViewPager mViewPager;
    private AlphaCircleTabView mTabLayout;

    private List<BenefitPrizeInfo> mPrizeList;
    private int mPageSize;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tab_layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_alpha_prize, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void bindData(List<BenefitPrizeInfo> prizeList) {
        mPrizeList = prizeList;
        // The page count is rounded up: 10 prizes give (10 + 3) / 4 = 3 pages, covering indexes
        // 0–3, 4–7 and 8–9. An empty list gives 0 pages.
        mPageSize = (prizeList.size() + 4 -1) / 4;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                int start = pos * 4;
                int end = Math.min(start + 4, mPrizeList.size());
                return AlphaPrizeItemFragment.newInstance(mPrizeList.subList(start, end));
            }

            @Override
            public int getCount() {
                return mPageSize;
            }

            // FragmentPagerAdapter reuses a page fragment already held by the child
            // FragmentManager without calling getItem again, so the slice is bound here as well to
            // keep a reused page in step with the current list.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AlphaPrizeItemFragment fragment = (AlphaPrizeItemFragment) super.instantiateItem(container, position);
                int start = position * 4;
                int end = Math.min(start + 4, mPrizeList.size());
                fragment.bindData(mPrizeList.subList(start, end));
                return fragment;
            }
        });
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // A limit of one less than the page count keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(mPageSize -1);
        mTabLayout.render(mPageSize);
        mTabLayout.selectTab(0);

    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mTabLayout.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}

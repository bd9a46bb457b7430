package com.daltedex.module_idiomhero.crosswords.base;

import com.daltedex.dialer.base.fragment.BaseFragment;

/**
 * A fragment that knows whether it is on screen: isVisible holds from resume to pause, and
 * onFragmentVisible runs each time it comes on screen.
 */
public class IdiomheroBaseFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    public void onFragmentVisible() {
    }
}

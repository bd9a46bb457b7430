/*
 * Creates a RewardVideoAdHelper when the fragment attaches, using the tu each subclass supplies
 * through getTu, and forwards only the helper's close event to the overridable onVideoClosed.
 * Completion, full and failure events are ignored, and the helper is released in onDestroy.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;

/**
 * A DialogFragment with a reward video of its tu: mAdHelper plays it, and its closing reaches
 * onVideoClosed.
 */
public abstract class AdDialogFragment extends DialogFragment {
    protected Context mContext;
    protected RewardVideoAdHelper mAdHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getTu is called from onAttach, so a subclass must be able to answer it before its own
        // onCreate has run.
        mAdHelper = new RewardVideoAdHelper(context, getTu());
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoFull() {
            }

            @Override
            public void onVideoClosed() {
                AdDialogFragment.this.onVideoClosed();
            }

            @Override
            public void onVideoFailed() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed without ever being attached.
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
    }

    /**
     * The reward video was closed; subclasses give the reward.
     */
    protected void onVideoClosed() {
    }

    protected abstract int getTu();
}

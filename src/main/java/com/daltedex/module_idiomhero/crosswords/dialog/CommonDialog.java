/*
 * Base DialogFragment that gives subclasses a shared window setup and lifecycle; each subclass
 * supplies getLayout, initView and init. onAttach stores the context, and onCreateView inflates
 * the layout and resets the view cache. onViewCreated then calls initView, and onActivityCreated
 * styles the window, creates an optional reward-video helper and finally calls init. The helper
 * exists only when getTu returns nonzero, and its callbacks are routed to the overridable
 * onAdFull, onAdClosed and onAdFailed hooks.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;

public abstract class CommonDialog extends DialogFragment implements View.OnClickListener{
    private SparseArray<View> views;
    private DialogInterface.OnDismissListener mOnDismissListener;
    protected View mRootView;
    protected Context mContext;
    protected RewardVideoAdHelper mAdHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss, so subclasses must close the dialog
        // themselves.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        views = new SparseArray<>();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super, because DialogFragment's onActivityCreated sets
        // the dialog's content view. Requesting a feature after content is added throws.
        Window window = getDialog().getWindow();
        if (window != null) window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0.79 dims the activity behind the full-size transparent window. FLAG_TRANSLUCENT_STATUS
        // lets the layout extend under the status bar.
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The helper is built before init so subclass init can already use mAdHelper; it stays
        // null when getTu returns 0.
        initAd();

        init();
    }

    private void initAd(){
        int tu = getTu();
        if(tu != 0) {
            mAdHelper = new RewardVideoAdHelper(mContext, tu);
            mAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoFull() {
                    onAdFull();
                }

                @Override
                public void onVideoClosed() {
                    onAdClosed();
                }

                @Override
                public void onVideoFailed() {
                    onAdFailed();
                }
            });
        }
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state is saved. Any exception is printed and swallowed, so the dialog is then simply not
        // shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Code running after the view is destroyed must not rely on mContext, and the ad helper is
        // released at the same time.
        mContext = null;
        if (mAdHelper != null)
            mAdHelper.onDestroy();
    }

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void init();

    protected abstract int getLayout();

    /**
     * Caches lookups by id. views is created in onCreateView, so calling earlier throws. A missing
     * id stores null, which SparseArray.get treats as absent, so that id is searched again on each
     * call.
     */
    public View view(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = this.mRootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Same cached lookup, cast unchecked to the caller's type; a wrong type fails with
     * ClassCastException where the result is used.
     */
    public<T extends View> T getView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = this.mRootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns null when the id is not in the layout, otherwise the cached view.
     */
    public<T extends View> T getViewNullable(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = this.mRootView.findViewById(viewId);
            views.put(viewId, view);
        }
        if(view == null)
            return null;
        return (T) view;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the fragment's own dismiss handling, and only if one was set.
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }

    protected void onAdClosed(){}

    protected void onAdFailed(){}

    protected void onAdFull(){}

    /**
     * Zero means no reward ad; a subclass returns a nonzero value to have initAd build the helper.
     */
    protected int getTu(){
        return 0;
    }
}

/*
 * Shows a full-screen prize dialog that the user cannot cancel, with a quit button and a get
 * button, and reports the outcome through Callback. A click enters onClick, which wraps it in a
 * join point and hands a closure to TracerAspect; the closure then calls onClick_aroundBody0 with
 * the dialog, the view and the join point. On the get path the dialog checks for a fast repeat tap
 * and for network. It then either starts a rewarded ad through the inherited mAdHelper or calls
 * onVideoClosed directly, which dismisses the dialog and fires onPrizeGet. An offline tap opens
 * NetErrorDialog, whose reconnect repeats the same check.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class PrizeDialog extends AdDialogFragment implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    // join point for the click tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("PrizeDialog.java", PrizeDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.PrizeDialog",
                        "android.view.View", "v", "", "void"), 114);
    }

    /**
     * Both the parameter and the callback are null here, so quitting or getting the prize only
     * dismisses the dialog and notifies no one.
     */
    public static PrizeDialog newInstance() {
        return newInstance(null, null);
    }

    /**
     * The values go straight into fields, not fragment arguments, so a dialog the system recreates
     * through the no-arg constructor has neither a parameter nor a callback.
     */
    public static PrizeDialog newInstance(String param, Callback callback) {
        PrizeDialog dialog = new PrizeDialog();
        dialog.mParam = param;
        dialog.mCallback = callback;
        return dialog;
    }

    private String mParam;

    private TextView tvCountdown;
    private View btnGet;
    private Callback mCallback;

    /**
     * The grant point for the prize, also called directly from both get paths when no ad is due;
     * it dismisses first and then calls onPrizeGet if a callback was given.
     */
    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        dismissAllowingStateLoss();
        if (mCallback != null) {
            mCallback.onPrizeGet();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_prize, container, false);
        view.findViewById(R.id.iv_quit).setOnClickListener(this);
        btnGet = view.findViewById(R.id.iv_get);
        btnGet.setOnClickListener(this);

        // The no-title feature is requested here, before the dialog's content is set, because
        // requestFeature is rejected once content exists.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Returning true for every back-key event consumes it, so together with
        // setCancelable(false) the dialog closes only through its own buttons or the prize path.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent background, zero decor padding and MATCH_PARENT in both directions let the
        // inflated layout cover the whole screen instead of sitting in the default framed dialog
        // window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        init();
    }

    /**
     * Click handling proper, reached through AjcClosure1 with the dialog, the view and
     * the join point.
     */
    static final void onClick_aroundBody0(PrizeDialog dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_quit) {
            dialog.dismissAllowingStateLoss();
            if (dialog.mCallback != null) {
                dialog.mCallback.onClose();
            }
        } else if (id == R.id.iv_get) {
            // A second tap within FastClickUtils' interval is dropped, so a double tap does not
            // start the ad flow twice.
            if (FastClickUtils.getInstance().isFastDoubleClick()) return;
            if (NetworkUtil.isConnected(dialog.getContext())) {
                if (IdiomHeroEntry.shouldShowAd()) {
                    dialog.mAdHelper.startRewardAD();
                } else {
                    dialog.onVideoClosed();
                }
            } else {
                // An offline tap leaves this dialog open and shows a NetErrorDialog over it.
                dialog.showNetErrorDialog();
            }
        }
    }

    // the click is routed through the autotrack tracer aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        // The order dialog, view, join point must match the casts in AjcClosure1.run.
        Object[] args = {this, v, joinPoint};
        aspect.aroundViewClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    private void showNetErrorDialog() {
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                // Reconnect checks the network again rather than trusting the tap; if it is still
                // offline, only a toast appears and the prize dialog stays up.
                if (NetworkUtil.isConnected(getContext())) {
                    if (IdiomHeroEntry.shouldShowAd()) {
                        mAdHelper.startRewardAD();
                    } else {
                        onVideoClosed();
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
                // nothing
            }
        });
        dialog.show();
    }

    @Override
    protected int getTu() {
        return AdConstants.AD_ACTIVITY_DONE_TU;
    }

    private void init() {
    }

    /**
     * onClose follows a quit tap, after dismissal; onPrizeGet follows dismissal in onVideoClosed.
     */
    public interface Callback {
        void onClose();

        void onPrizeGet();
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        /**
         * The args parameter is ignored in favour of the state captured at construction, and null
         * is returned because onClick is void.
         */
        public Object run(Object[] args) {
            Object[] state = this.state;
            PrizeDialog.onClick_aroundBody0((PrizeDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}

/*
 * Shows a non-cancelable dialog announcing a new-user prize, with a button that opens the benefit
 * entrance dialog, a close button and a native ad slot. The prize text travels from newInstance
 * through the fragment arguments into onCreate, and onCreateView displays it once the views are
 * found. onCreateView then builds a CommercialAdPresenter whose renderAd callback fills the ad
 * slot from the first fetched ad and sends ad taps to AdClickListener. Button clicks pass through
 * the tracing aspect before onClick_aroundBody0 either opens the benefit dialog or dismisses.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.fragment.AdDialogFragment;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class NewUserPatchDialog extends AdDialogFragment implements View.OnClickListener {
    private String mPrizeName;
    private TextView mPrize;
    private ImageView mMoreBtn;
    private ImageView mClose;


    @Override
    protected int getTu() {
        return 0;
    }

    /**
     * The prize goes into the arguments under the "prize" key, which onCreate reads back, so it
     * survives the fragment being recreated.
     */
    public static NewUserPatchDialog newInstance(String prize) {
        NewUserPatchDialog dialog = new NewUserPatchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("prize", prize);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * mPrize is only assigned in onCreateView, so this must be called after the view exists;
     * before that the field is null.
     */
    public void setPrize(String prizeName) {
        this.mPrizeName = prizeName;
        mPrize.setText(mPrizeName);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_scale);
        // Back presses and outside taps do not dismiss the dialog, so the user leaves through the
        // more or close button.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave mPrizeName null, and setText in onCreateView then shows
            // empty text.
            mPrizeName = arguments.getString("prize");
        }
    }

    /**
     * These fields are package-private so AdClickListener can reach mAdView and streamPresenter;
     * streamPresenter stays null until initAD runs.
     */
    ImageView mInfoFlowView;
    ConstraintLayout mInfoFlowContainer;
    FrameLayout mAdView;
    ImageView mIvAdTag;
    ImageView mAdLottie;
    CommercialAdPresenter streamPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_user_patch_layout, container, false);

        mInfoFlowView = view.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = view.findViewById(R.id.ad_container);
        mAdView = view.findViewById(R.id.adview);
        mIvAdTag = view.findViewById(R.id.ad_tag);
        mAdLottie = view.findViewById(R.id.ad_lottie);
        mPrize = view.findViewById(R.id.prize);
        mMoreBtn = view.findViewById(R.id.btn_bg);
        mClose = view.findViewById(R.id.close);

        mPrize.setText(mPrizeName);
        mMoreBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // Runs after the ad views are bound above, because renderAd writes to them.
        initAD();
        return view;
    }

    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("NewUserPatchDialog.java", NewUserPatchDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.NewUserPatchDialog", "android.view.View", "v", "", "void"), 99);
    }

    // Click handling is routed through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.TracerAspect tracer = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClick_aroundBody0(NewUserPatchDialog dialog, View v, JoinPoint joinPoint) {
        // Views are matched by identity against the two bound buttons; a click from any other view
        // does nothing.
        if (v == dialog.mMoreBtn) {
            StatRecorder.recordEvent("path_benefit_center", "new_user_patch_dialog_click_more");
            // The benefit dialog is opened on this dialog's activity before this one closes.
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once state has
            // been saved.
            BenefitEntranceDialog.showBenefitEntranceDialog(dialog.getActivity(), 0);
            dialog.dismissAllowingStateLoss();
        } else if (v == dialog.mClose) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void initAD() {
        streamPresenter = new CommercialAdPresenter(
                mContext,
                AdConstants.AD_NEW_USER_PATCH_DIALOG_TU,
                new IAdView() {
                    @Override
                    public void renderAd(List<AD> infoFlowAD) {
                        // Returns early when the activity is gone, so late results do not touch
                        // views of a finished screen.
                        if (!ContextUtil.activityIsAlive(mContext)) {
                            return;
                        }
                        if (infoFlowAD != null && infoFlowAD.size() > 0) {
                            // Only the first ad in the list is rendered; any further entries are
                            // ignored.
                            final AD ad = infoFlowAD.get(0);
                            mInfoFlowContainer.setVisibility(View.VISIBLE);
                            // Express ads hide the separate ad tag view; other ads show it.
                            if (ad.isExpress()) {
                                mIvAdTag.setVisibility(View.GONE);
                            } else {
                                mIvAdTag.setVisibility(View.VISIBLE);
                            }
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.guanggaoshanshuo))
                                    .into(mAdLottie);
                            // For any type other than 1, the ad image URL is loaded on the UI
                            // thread at high priority, passing 8 to GlideRoundTransform. Type 1
                            // clears the image instead.
                            if (ad.getType() != 1) {
                                UiThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This is checked again because the runnable runs later
                                        // and mContext may be null by then.
                                        if (mContext != null) {
                                            Glide.with(mContext)
                                                    .load(ad.getImageUrl())
                                                    .priority(Priority.HIGH)
                                                    .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 8)})
                                                    .into(mInfoFlowView);
                                        }
                                    }
                                });
                            } else {
                                mInfoFlowView.setImageDrawable(null);
                            }
                            // Tapping the ad container reports the click for this ad through
                            // AdClickListener.
                            mAdView.setOnClickListener(new AdClickListener(NewUserPatchDialog.this, ad));

                            int w = DimentionUtil.dp2px(270);
                            // This keeps a 16:9 box 270dp wide. For example, if dp2px(270) gives
                            // 810 px, h is 810*9/16 = 455 after integer division.
                            int h = w * 9 / 16;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                            // The platform's own click callback also forwards to onNativeClicked,
                            // guarded by the same null check that AdClickListener uses.
                            streamPresenter.showNativeAd(mAdView, params, ad, new GdtUnifiedListener() {
                                @Override
                                public void onAdClicked() {
                                    if (streamPresenter != null) {
                                        streamPresenter.onNativeClicked(mAdView, ad);
                                    }
                                }

                                @Override
                                public void onAdExposed() {
                                }
                            });
                            // Exposure is reported as soon as the ad is handed to showNativeAd,
                            // not from onAdExposed, which is empty.
                            streamPresenter.onNativeExposed(mAdView, ad);
                        } else {
                            // A null or empty result hides the whole ad container.
                            mInfoFlowContainer.setVisibility(View.GONE);
                        }
                    }
                },
                1);
        // Starts loading ads; the results arrive in renderAd above.
        streamPresenter.fetchIfNeeded(280, 162);
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Unpacks state in the order onClick packs it: dialog, view, join point.
            Object[] state = this.state;
            NewUserPatchDialog.onClick_aroundBody0((NewUserPatchDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}

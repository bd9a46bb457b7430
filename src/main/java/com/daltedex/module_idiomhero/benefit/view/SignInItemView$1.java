package com.daltedex.module_idiomhero.benefit.view;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;

/**
 * Click handler; it is attached only to the next-day cell.
 */
class SignInItemView$1 implements View.OnClickListener {

    final SignInItemView itemView;

    SignInItemView$1(SignInItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_benefit_center" ,"sign_next_day_click");
        // The dialog is shown only when the view's context is the activity itself. Any other
        // context, such as a wrapper, falls back to a toast with the same text.
        if (itemView.getContext() instanceof BenefitCenterActivity) {
            BenefitCenterActivity activity = (BenefitCenterActivity) itemView.getContext();
            BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic
                    , "明天签到可继续领取碎片哦～", "");
            // This commits even after state has been saved, instead of throwing. The dialog can
            // then be lost.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
        } else {
            ToastUtil.showMessageInCenter(itemView.getContext(), "明天签到可继续领取碎片哦～");
        }
    }
}

package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;

/**
 * Go listener. It starts the benefit center from the dialog's own context, then dismisses.
 */
class BenefitEntranceDialog$2 implements View.OnClickListener {

    final BenefitEntranceDialog dialog;

    BenefitEntranceDialog$2(BenefitEntranceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_click");
        if(dialog.mRecordValue > 0) {
            // The value is appended to the name, e.g. 7 gives
            // "benefit_entrance_dialog_click_from7".
            StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_click_from" + dialog.mRecordValue));
        }
        BenefitCenterActivity.start(dialog.getContext());
        dialog.dismiss();
    }
}

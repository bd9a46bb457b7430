package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Close listener reading the package-private mRecordValue of the dialog it wraps.
 */
class BenefitEntranceDialog$1 implements View.OnClickListener {

    final BenefitEntranceDialog dialog;

    BenefitEntranceDialog$1(BenefitEntranceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_close");
        if(dialog.mRecordValue > 0) {
            // The value is appended to the name, e.g. 3 gives
            // "benefit_entrance_dialog_close_from3".
            StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_close_from" + dialog.mRecordValue));
        }
        dialog.dismiss();
    }
}

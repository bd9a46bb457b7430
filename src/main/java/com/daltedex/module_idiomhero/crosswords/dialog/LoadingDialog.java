package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * A spinner over an activity while a request runs; it can be shown again after it is dismissed.
 */
public class LoadingDialog {
    private Dialog mDialog;

    public void show(Activity activity) {
        if (isShowing() || !ContextUtil.activityIsAlive(activity)) {
            return;
        }
        mDialog = new AdLoadingDialog(activity);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}

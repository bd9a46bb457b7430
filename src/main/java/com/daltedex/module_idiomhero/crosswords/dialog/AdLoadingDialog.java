/*
 * An untitled dialog whose only content is a spinner, shown on a transparent window background.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while an ad loads.
 */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // getWindow is checked because it can return null.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A touch outside does not close it.
     */
    public void setDialogTouchUnCancelable() {
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}

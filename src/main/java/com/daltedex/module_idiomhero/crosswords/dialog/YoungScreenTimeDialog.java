package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.daltedex.module_idiomhero.R;

/**
 * The minors' limit notice: today's play time is used up, or it is the hours when minors may not
 * play. Only its button closes it.
 */
public class YoungScreenTimeDialog extends DialogFragment {

    public static YoungScreenTimeDialog newInstance() {
        return new YoungScreenTimeDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_FullScreen);
        dialog.setContentView(R.layout.dialog_young_screen_time);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }
}

/*
 * A DialogFragment that builds a plain dialog on the shared layout with the new-user texts each
 * time the framework asks for it. The go button dismisses the dialog and opens the benefit center.
 * The give-up button dismisses it and calls the optional NewUserListener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;

/**
 * The first-run welcome to the benefits: go opens the benefit center, giving up tells the
 * listener.
 */
public class NewUserDialog extends DialogFragment {
    private NewUserListener mListener;

    public void setNewUserListener(NewUserListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() gives the host here, because onCreateDialog runs only while the fragment
        // is attached.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hp_common);
        ((TextView) dialog.findViewById(R.id.hp_dialog_message)).setText(R.string.new_user_message);
        ((TextView) dialog.findViewById(R.id.hp_dialog_action)).setText(R.string.benefit_entrance_go);
        ((TextView) dialog.findViewById(R.id.hp_dialog_close)).setText(R.string.new_user_give_up);
        dialog.findViewById(R.id.hp_dialog_action).setOnClickListener(v -> {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws once the host has saved its state.
            dismissAllowingStateLoss();
            // The benefit center opens without telling the listener, which hears only the give-up
            // choice.
            BenefitCenterActivity.start(getActivity());
        });
        dialog.findViewById(R.id.hp_dialog_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onGiveUp();
            }
        });
        return dialog;
    }

    public interface NewUserListener {
        void onGiveUp();
    }
}

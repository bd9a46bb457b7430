/*
 * Reuses the common stamina-dialog layout and relabels its action button as reconnect; each button
 * dismisses the dialog first and then tells the optional listener which choice was made.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * Tells that the network failed and offers to try again; either button closes it.
 */
public class NetErrorDialog extends Dialog {
    private NetErrorDialogListener mListener;

    public NetErrorDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hp_common);
        ((TextView) findViewById(R.id.hp_dialog_message)).setText(R.string.net_error);
        TextView reconnect = findViewById(R.id.hp_dialog_action);
        reconnect.setText(R.string.net_error_reconnect);
        // The listener runs after the dismiss, so it sees the dialog already closed.
        reconnect.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onReconnect();
            }
        });
        // A back press or outside touch never reaches onCancel, since only this button calls it,
        // and the dialog keeps Dialog's default cancelable setting.
        findViewById(R.id.hp_dialog_close).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    public void setOnListener(NetErrorDialogListener listener) {
        mListener = listener;
    }

    public interface NetErrorDialogListener {
        void onReconnect();

        void onCancel();
    }
}

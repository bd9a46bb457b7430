package com.daltedex.module_idiomhero.crosswords.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * The treasure box: watch a video to open it, or give up. The listener plays the video and
 * dismisses the dialog once the video closes; giving up dismisses it at once.
 */
public class BoxVideoDialog extends DialogFragment {
    private OnBoxVideoClickListener mListener;

    public static void show(FragmentManager manager, OnBoxVideoClickListener listener) {
        BoxVideoDialog dialog = new BoxVideoDialog();
        dialog.mListener = listener;
        dialog.show(manager, "box_video");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hp_common);
        ((TextView) dialog.findViewById(R.id.hp_dialog_message)).setText(R.string.box_video_message);
        dialog.findViewById(R.id.hp_dialog_action).setOnClickListener(v -> mListener.onBoxVideoGetClick(this));
        dialog.findViewById(R.id.hp_dialog_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            mListener.onBoxVideoAbandonClick();
        });
        return dialog;
    }

    public interface OnBoxVideoClickListener {
        void onBoxVideoGetClick(BoxVideoDialog dialog);

        void onBoxVideoAbandonClick();
    }
}

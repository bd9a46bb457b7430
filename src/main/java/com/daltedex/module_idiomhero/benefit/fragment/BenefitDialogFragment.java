/*
 * Builds a plain AlertDialog with a title, a message, an image view and one dismiss button, from
 * values kept in the fragment's arguments, which survive recreation of the fragment.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;

/**
 * A message of the benefit center under a picture, given as an image URL or a drawable.
 */
public class BenefitDialogFragment extends DialogFragment {
    private static final String EXTRA_IMG = "extra_img";
    private static final String EXTRA_RES = "extra_res";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MSG = "extra_msg";

    public static BenefitDialogFragment newInstance(String img, String title, String msg) {
        return newInstance(img, 0, title, msg);
    }

    public static BenefitDialogFragment newInstance(int res, String title, String msg) {
        return newInstance(null, res, title, msg);
    }

    /**
     * Both public factories end here; res 0 marks that no drawable was given, and img stays null
     * when one was.
     */
    private static BenefitDialogFragment newInstance(String img, int res, String title, String msg) {
        BenefitDialogFragment fragment = new BenefitDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_IMG, img);
        args.putInt(EXTRA_RES, res);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ImageView image = new ImageView(getActivity());
        // A nonzero drawable wins; otherwise Glide loads the URL, showing the default prize icon
        // while loading and on failure.
        if (args.getInt(EXTRA_RES) != 0) {
            image.setImageResource(args.getInt(EXTRA_RES));
        } else {
            Glide.with(this).load(args.getString(EXTRA_IMG)).placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic).into(image);
        }
        // A null listener on the positive button still closes the dialog, since AlertDialog
        // dismisses on a button press.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(EXTRA_TITLE))
                .setMessage(args.getString(EXTRA_MSG))
                .setView(image)
                .setPositiveButton("知道了", null)
                .create();
    }
}

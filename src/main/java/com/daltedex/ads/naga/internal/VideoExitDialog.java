/*
 * Builds a titleless white dialog in code: a message above a row of two text buttons, close then
 * continue, pushed to the row's end. The constructor hands this dialog to each button's click
 * listener. The public listener field starts as null and is left for callers to set.
 */
package com.daltedex.ads.naga.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

/**
 * Asks whether to leave a video ad before its end: close the ad, or continue playing.
 */
public class VideoExitDialog extends Dialog {
    public Listener listener;
    public final TextView closeButton;
    public final TextView continueButton;

    public VideoExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside the dialog do not dismiss it, so the choice is left to
        // the two buttons.
        setCancelable(false);
        // 16dp is converted to pixels once and used for the layout's four sides and the gap above
        // the button row.
        int padding = AdUtils.dpToPx(16, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(R.string.__naga__video_exit_message);
        message.setTextColor(0xFF424242);
        message.setTextSize(16);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        // Gravity.END puts the buttons at the row's end side, which is the right in left-to-right
        // layouts.
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        // Each button() call appends to the row, so close sits before continue.
        closeButton = button(buttons, R.string.__naga__video_exit_close, 0xFF757575);
        continueButton = button(buttons, R.string.__naga__video_exit_continue, 0xFFF8A337);
        layout.addView(buttons);
        setContentView(layout);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        continueButton.setOnClickListener(new ContinueButtonListener(this));
    }

    /**
     * Makes a text button with the given string resource and color, adds a 12dp left padding as
     * the gap before it, and appends it to the row. It returns the button so the constructor can
     * keep it in a final field.
     */
    private TextView button(LinearLayout buttons, int text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(15);
        button.setPadding(AdUtils.dpToPx(12, getContext()), 0, 0, 0);
        buttons.addView(button);
        return button;
    }

    /**
     * What the dialog's buttons act on (VideoAdPage.DialogListener).
     */
    public interface Listener {
    }
}

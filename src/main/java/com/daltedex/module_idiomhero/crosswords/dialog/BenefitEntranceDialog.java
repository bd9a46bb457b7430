/*
 * Shows a full-screen, non-cancelable dialog that fills a progress bar and then opens
 * BenefitCenterActivity. The static entry point checks IdiomHeroEntry.canShowBenefit and that the
 * activity is alive, then builds the dialog, stores a source value and shows it. The constructor
 * inflates the layout and posts a runnable that starts a 3-second CountDownTimer. Each tick fills
 * the bar further; reaching 100, or the timer ending, launches the activity and dismisses the
 * dialog. dismiss cancels the shared mDownTimer so no later callback launches the activity a
 * second time.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class BenefitEntranceDialog extends Dialog {


    /**
     * Nothing is created or logged unless both checks pass. The record value is set after
     * construction because the one-argument constructor leaves it at 0.
     */
    public static void showBenefitEntranceDialog(Activity context, int recordValue) {
        if (IdiomHeroEntry.canShowBenefit() && ContextUtil.activityIsAlive(context)) {
            BenefitEntranceDialog dialog = new BenefitEntranceDialog(context);
            dialog.setRecordValuePre(recordValue);
            dialog.show();
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_show");
        }
    }


    /**
     * Source of the dialog. Only values above 0 add a second, suffixed stat event; for example, 3
     * gives "benefit_entrance_dialog_close_from3".
     */
    int mRecordValue;

    public BenefitEntranceDialog(Context context) {
        this(context, 0);
    }

    public BenefitEntranceDialog(Context context, int record) {
        super(context, R.style.dialog_ad);
        mRecordValue = record;
        // initDialogNew runs here, so the layout, its show stat and the timer setup all happen at
        // construction, before show is called.
        initDialogNew(context);
    }

    public void setRecordValuePre(int recordValue) {
        this.mRecordValue = recordValue;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Matching the parent in both directions makes the window cover the display. Alpha 0x66 of
        // 0xFF, about 40 percent, dims what lies behind it.
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0X66000000));
    }

    /**
     * Builds the alternative layout with close and go buttons. Close records a close event; go
     * records a click event and opens the benefit center. Both add the suffixed event when
     * mRecordValue is positive, then dismiss.
     */
    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_benefit_entrance, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView close = view.findViewById(R.id.close);
        ImageView btnGo = view.findViewById(R.id.btn_act);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_close");
                if(mRecordValue > 0) {
                    StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_close_from" + mRecordValue));
                }
                dismiss();
            }

        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_click");
                if(mRecordValue > 0) {
                    StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_click_from" + mRecordValue));
                }
                BenefitCenterActivity.start(getContext());
                dismiss();
            }
        });

    }

    /**
     * Non-null only from the posted runnable's start until dismiss cancels and clears it.
     */
    private CountDownTimer mDownTimer;

    private void initDialogNew(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_benefit_entrance_new, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Logged on every construction, separately from the show event recorded in
        // showBenefitEntranceDialog.
        StatRecorder.recordEvent("path_benefit_center", "benefit_entrance_new_dialog_show");
        ProgressBar progress = view.findViewById(R.id.entrance_progress_bar);
        // Posting runs the timer setup later on the UI thread through the bar's queue, not inside
        // the constructor.
        progress.post(new Runnable() {
            @Override
            public void run() {

                // The timer runs 3000 ms in 20 ms steps, and each tick adds 5. The first tick sets
                // 5 and the 20th reaches 100, so the 21st, about 0.4 s in, launches the activity.
                // If the bar's max is below 100, setProgress clamps the value and the check never
                // passes; onFinish then launches at 3 s.
                mDownTimer = new CountDownTimer(3000, 20) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (ContextUtil.activityIsAlive(context)) {
                            if (progress.getProgress() >= 100) {
                                BenefitCenterActivity.start(context);
                                dismiss();
                            } else {
                                progress.setProgress(progress.getProgress() + 5);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (ContextUtil.activityIsAlive(context)) {
                            BenefitCenterActivity.start(context);
                            dismiss();
                        }
                    }
                };
                mDownTimer.start();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops any pending onTick or onFinish, preventing a second launch. Clearing
        // the field makes a repeated dismiss skip this block.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * Same behaviour as the close handler in initDialog, reading the record value through the held
     * dialog.
     */
    static class CloseClickListener implements View.OnClickListener {

        final BenefitEntranceDialog dialog;

        CloseClickListener(BenefitEntranceDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_close");
            if(dialog.mRecordValue > 0) {
                StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_close_from" + dialog.mRecordValue));
            }
            dialog.dismiss();
        }
    }

    /**
     * Same as the go handler in initDialog: records the click stats, opens the benefit center with
     * the dialog's context, then dismisses.
     */
    static class GoClickListener implements View.OnClickListener {

        final BenefitEntranceDialog dialog;

        GoClickListener(BenefitEntranceDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_click");
            if(dialog.mRecordValue > 0) {
                StatRecorder.recordEvent("path_benefit_center", String.format("benefit_entrance_dialog_click_from" + dialog.mRecordValue));
            }
            BenefitCenterActivity.start(dialog.getContext());
            dialog.dismiss();
        }
    }
}

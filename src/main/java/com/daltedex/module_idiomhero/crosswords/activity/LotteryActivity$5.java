package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

/**
 * One handler is shared by all task buttons. The button's current label, not its state, picks the
 * path.
 */
class LotteryActivity$5 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$5(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View view) {
        Button btn = (Button) view;
        // Changing these label strings breaks the branching, since the logic compares the
        // displayed text.
        if (btn.getText().equals("领取")) {
            btn.setText("已领取");
            // The new text plus disabling blocks a second claim, so each task grants at most one
            // chance.
            btn.setEnabled(false);
            this.this$0.haveExchangeCount += 1;
            // The count is persisted before the wheel is refreshed, so a restart keeps the claimed
            // chance.
            PrefUtil.setKey("have_exchange_count", this.this$0.haveExchangeCount);
            this.this$0.luckPan.updateActionButton(this.this$0.haveExchangeCount);
            int id = btn.getId();
            if (id == R.id.btn_paint1_exchange) {
                PrefUtil.setKey("cj_level5", true);
            } else if (id == R.id.btn_paint2_exchange) {
                PrefUtil.setKey("cj_star30", true);
            } else if (id == R.id.btn_paint4_exchange) {
                PrefUtil.setKey("cj_level29", true);
            } else if (id == R.id.btn_paint7_exchange) {
                PrefUtil.setKey("cj_star45", true);
            } else if (id == R.id.btn_paint10_exchange) {
                PrefUtil.setKey("cj_level39", true);
            } else if (id == R.id.btn_8_exchange) {
                PrefUtil.setKey("cj_star99", true);
            }
            // Duration 0 is Toast.LENGTH_SHORT. The return skips the HP and stat logic below.
            Toast.makeText(this.this$0, "收获1次抽手机机会", 0).show();
            return;
        }
        // With no HP or no network, the HP dialog is shown instead. HP is consumed only from its
        // callback, and only if the screen is still alive.
        if (this.this$0.currentUserHp <= 0 || !NetworkUtil.isConnected(this.this$0)) {
            if (ContextUtil.activityIsAlive(this.this$0)) {
                AddHpDialog dialog = new AddHpDialog(this.this$0, this.this$0.mHpModel);
                dialog.setCallback(new AddHpDialog.IAddHpCallback() {
                    public void onAddHp() {
                        // Uses the same next-level argument as the direct path below.
                        LotteryActivity$5.this.this$0.consumeHP(LotteryActivity$5.this.this$0.mCurrentLevel + 1, view);
                    }
                });
                dialog.show();
            }
        } else {
            this.this$0.consumeHP(this.this$0.mCurrentLevel + 1, view);
        }
        // Stats are recorded for every non-claim click, even when only the HP dialog was shown.
        int id2 = btn.getId();
        if (btn.getText().equals("去完成")) {
            if (id2 == R.id.btn_paint1_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL5_GO", 1);
            } else if (id2 == R.id.btn_paint2_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR30_GO", 1);
            } else if (id2 == R.id.btn_paint4_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL29_GO", 1);
            } else if (id2 == R.id.btn_paint7_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR45_GO", 1);
            } else if (id2 == R.id.btn_paint10_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL39_GO", 1);
            } else if (id2 == R.id.btn_8_exchange) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR99_GO", 1);
            }
        } else if (id2 == R.id.btn_paint1_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL5_PROGRESS", 1);
        } else if (id2 == R.id.btn_paint2_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR30_PROGRESS", 1);
        } else if (id2 == R.id.btn_paint4_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL29_PROGRESS", 1);
        } else if (id2 == R.id.btn_paint7_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR45_PROGRESS", 1);
        } else if (id2 == R.id.btn_paint10_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_LEVEL39_PROGRESS", 1);
        } else if (id2 == R.id.btn_8_exchange) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "KEY_CLICK_TASK_STAR99_PROGRESS", 1);
        }
    }
}

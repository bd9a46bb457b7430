package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;

/**
 * Records the exchange click, then starts the exchange for "mate30", the same type string used
 * elsewhere.
 */
class LotteryActivity$15 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$15(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_activity_exchange", Integer.valueOf(1));
        this.this$0.clickExchangeBtn("mate30");
    }
}

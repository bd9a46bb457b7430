package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;

/**
 * Opens the rules web page. The click is recorded first, so it is counted even if the launch
 * fails.
 */
class LotteryActivity$14 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$14(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_activity_rule", Integer.valueOf(1));
        IdiomHeroEntry.launchWebActivity(LotteryActivity.URL_GUIZE);
    }
}

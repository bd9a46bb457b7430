package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

/**
 * Closes the lottery screen; nothing else is done here.
 */
class LotteryActivity$13 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$13(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}

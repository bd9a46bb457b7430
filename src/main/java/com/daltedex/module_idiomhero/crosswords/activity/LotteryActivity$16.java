package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

/**
 * Starts the exchange for "iphone11". Unlike "mate30", no stat is recorded.
 */
class LotteryActivity$16 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$16(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.clickExchangeBtn("iphone11");
    }
}

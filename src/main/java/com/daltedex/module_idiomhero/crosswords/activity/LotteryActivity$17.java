package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

/**
 * Passes the clicked view to showVideoAd, which receives the button itself.
 */
class LotteryActivity$17 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$17(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.showVideoAd(v);
    }
}

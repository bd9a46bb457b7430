package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the exchange screen marked as already exchanged (exchanged=1) for the "mate30" type.
 */
class LotteryActivity$11 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$11(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "mate30");
        this.this$0.startActivity(intent);
    }
}

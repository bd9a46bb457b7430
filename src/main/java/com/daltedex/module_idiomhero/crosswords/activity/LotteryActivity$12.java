package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the exchange screen marked as already exchanged (exchanged=1) for the "iphone11" type.
 */
class LotteryActivity$12 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$12(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "iphone11");
        this.this$0.startActivity(intent);
    }
}

package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

class LotteryActivity$1$1 implements View.OnClickListener {
    final AD val$ad;
    final LotteryActivity$1 this$1;

    LotteryActivity$1$1(LotteryActivity$1 this$1, AD ad) {
        this.this$1 = this$1;
        this.val$ad = ad;
    }

    @Override
    public void onClick(View v) {
        this.this$1.this$0.mIconAdHelper.click(this.this$1.this$0.mIconAdContainer, this.val$ad);
        this.this$1.this$0.mIconAdHelper.fetchAd();
    }
}

package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.module_idiomhero.utils.DensityUtil;

/**
 * Same scroll as the "show more" handler, with no stat recorded. Keep both offsets in step.
 */
class LotteryActivity$8 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$8(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        this.this$0.mScrollView.scrollTo(0, this.this$0.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }
}

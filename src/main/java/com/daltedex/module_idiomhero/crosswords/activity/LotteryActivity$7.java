package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.DensityUtil;

/**
 * Scrolls so the "more" section sits 30dp below the top. For example, top 900 px with 30dp = 90 px
 * gives scrollTo(0, 810).
 */
class LotteryActivity$7 implements View.OnClickListener {
    final LotteryActivity this$0;

    LotteryActivity$7(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_more_click", Integer.valueOf(1));
        this.this$0.mScrollView.scrollTo(0, this.this$0.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }
}

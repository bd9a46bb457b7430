package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Shows the lottery's icon ad, reports its exposure and hands its click on. A video ad shows its
 * icon too.
 */
class LotteryActivity$1 implements InfoFlowAdHelper.ICallback {
    final LotteryActivity this$0;

    LotteryActivity$1(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onImageSuccess(AD ad) {
        if (!ContextUtil.activityIsAlive(this.this$0)) {
            return;
        }
        this.this$0.mIconAdContainer.setVisibility(View.VISIBLE);
        Glide.with(this.this$0).load(ad.getIconUrl()).into(this.this$0.mIconAdImage);
        this.this$0.mIconAdHelper.expose(this.this$0.mIconAdContainer, ad);
        this.this$0.mIconAdContainer.setOnClickListener(new LotteryActivity$1$1(this, ad));
    }

    @Override
    public void onVideoSuccess(AD ad, View view) {
        onImageSuccess(ad);
    }
}

/*
 * A fixed-size prize card that inflates an image and an AlphaExchangeProgressBar from a layout.
 * bind shows the prize image through Glide, using a default drawable while it loads or if it
 * fails. It then hands the same prize to the progress bar, which handles the status display and
 * redemption taps.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.permission.utils.DimentionUtil;

public class AlphaPrizeItemView extends RelativeLayout {
    private ImageView imgIv;
    private AlphaExchangeProgressBar progressBar;

    public AlphaPrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public AlphaPrizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public AlphaPrizeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        // Sets the card's own size to 73 × 90 dp, converted through the application context before
        // the children are inflated.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                DimentionUtil.dp2px(BaseUtil.getAppContext(), 73),
                DimentionUtil.dp2px(BaseUtil.getAppContext(), 90)
        );
        this.setLayoutParams(lp);

        // Inflating with this as the root attaches the layout's views directly to the card, so
        // findViewById below can reach them.
        inflate(context, R.layout.alpha_prize_item_view, this);
        imgIv = findViewById(R.id.img);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void bind(BenefitPrizeInfo prizeInfo) {
        Glide.with(getContext()).load(prizeInfo.imgUrl).asBitmap().placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic).into(imgIv);

        // The progress bar stores prizeInfo for its click handling, so prizeInfo must be non-null.
        progressBar.bind(prizeInfo);
    }
}

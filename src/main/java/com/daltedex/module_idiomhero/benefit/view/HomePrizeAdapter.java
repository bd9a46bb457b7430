/*
 * A RecyclerView adapter for BenefitPrizeInfo items. For each row it loads the prize image with
 * Glide, binds whichever progress bar type the layout holds, and scales up the selected item with
 * a highlighted background.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;

public class HomePrizeAdapter extends BaseQuickAdapter<BenefitPrizeInfo, BaseViewHolder> {

    public HomePrizeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BenefitPrizeInfo item) {
        if (item != null) {
            Glide.with(mContext)
                    .load(item.imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic)
                    .into((ImageView) helper.getView(R.id.img));

            View view = helper.getView(R.id.progress_bar);
            // For ExchangeProgressBar the adapter calls setCanClick(false) after bind, while
            // ExchangeProgressBar2 is only bound. Any other view under R.id.progress_bar is left
            // as it is.
            if (view instanceof ExchangeProgressBar) {
                final ExchangeProgressBar progressBar = (ExchangeProgressBar) view;
                progressBar.bind(item);
                progressBar.setCanClick(false);
            } else if (view instanceof ExchangeProgressBar2) {
                ((ExchangeProgressBar2) view).bind(item);
            }

            updateItemScale(helper.itemView, item);
        }
    }

    /**
     * Both branches set the scale and the background, so a recycled row never keeps the enlarged
     * 1.1 scale or the highlight from an item shown earlier.
     */
    private void updateItemScale(View itemView, BenefitPrizeInfo item) {
        if (item.isSelected) {
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
            itemView.setBackgroundResource(R.drawable.home_prize_item_selected_bg);
        } else {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            itemView.setBackgroundResource(R.drawable.home_prize_item_bg);
        }
    }

}

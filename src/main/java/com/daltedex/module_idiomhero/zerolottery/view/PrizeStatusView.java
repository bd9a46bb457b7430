package com.daltedex.module_idiomhero.zerolottery.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.zerolottery.model.ZeroLotteryPrizeInfo;

/**
 * The time left to a prize's draw, counted down each second while the prize is playing or
 * waiting; hidden otherwise. The listener hears when the count reaches zero.
 */
public class PrizeStatusView extends TextView {
    private CountDownTimer mTimer;

    public interface OnCountDownFinishedListener {
        void onFinished();
    }

    public PrizeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ZeroLotteryPrizeInfo prizeInfo, final OnCountDownFinishedListener listener) {
        cancel();
        long left = prizeInfo.drawTime * 1000 - NewTimeLimitManager.getInst().getServerTime();
        boolean counting = (prizeInfo.status == 1 || prizeInfo.status == 2) && prizeInfo.drawTime > 0 && left > 0;
        setVisibility(counting ? VISIBLE : GONE);
        if (!counting) {
            return;
        }
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                setText(getContext().getString(R.string.zl_prize_countdown, seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setVisibility(GONE);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }.start();
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The count stops with the view, so no listener hears it after its screen is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}

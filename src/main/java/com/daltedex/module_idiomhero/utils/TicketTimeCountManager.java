package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

/**
 * The countdown to the next point of stamina, one for the whole app. A point comes back at each
 * whole REFILL_SECONDS of the server's clock while the stamina is under its default, so the time
 * left is counted from the server time of the last answer.
 */
public class TicketTimeCountManager {
    public static final int REFILL_SECONDS = 300;
    private static final TicketTimeCountManager INSTANCE = new TicketTimeCountManager();
    private UserHpModel mUserHpModel;
    private TicketTimerCallBack mCallBack;
    private CountDownTimer mTimer;

    public static TicketTimeCountManager getInstance() {
        return INSTANCE;
    }

    public void setUserHpModelInfo(UserHpModel userHpModel) {
        mUserHpModel = userHpModel;
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    public TicketTimerCallBack getOnTicketCallBack() {
        return mCallBack;
    }

    /**
     * Starts the count anew from the model, ticking "mm:ss" each second; nothing without a model.
     */
    public void startCountTime() {
        stopCurrentTimer();
        if (mUserHpModel == null) {
            return;
        }
        long left = REFILL_SECONDS - mUserHpModel.cur_ts % REFILL_SECONDS;
        mTimer = new CountDownTimer(left * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallBack != null) {
                    // Whole seconds left, rounded up.
                    mCallBack.onTick(DateUtil.getTimerTextForGame(millisUntilFinished + 999).toString());
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        }.start();
    }

    public void stopCurrentTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface TicketTimerCallBack {
        void onTick(String time);

        void onFinish();
    }
}

/*
 * Works out a daily task status from server time and two stored timestamps. If today's reward has
 * already been recorded the status is STATUS_REWARD_FINISHED. Otherwise, if
 * "KEY_LAST_SUCCESS_TIME" falls on the same day it is STATUS_WAIT_REWARD, and in any other case it
 * is STATUS_GO. rewardDone writes the timestamp checked first, so a claimed reward overrides the
 * success state for the rest of that day.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

public class TaskWulinPresenter {

    private static final String KEY_WULIN_REWARD_LAST_TIME = "key_benefit_task_wulin_reward_last_time";

    public static final int STATUS_GO = 1;
    public static final int STATUS_WAIT_REWARD = 2;
    public static final int STATUS_REWARD_FINISHED = 3;

    public interface TaskWulinDataCalback {
        void onResult(int status);

        void onFailed(String msg);
    }

    private TaskWulinDataCalback mListener;

    public TaskWulinPresenter(TaskWulinDataCalback l) {
        mListener = l;
    }

    public void query() {
        int status;
        long serverTimeStamp = NewTimeLimitManager.getInst().getServerTime();
        if (BenefitUtil.isSameDay(serverTimeStamp, PrefEssentialUtil.getKeyLong(KEY_WULIN_REWARD_LAST_TIME, 0))) {
            status = STATUS_REWARD_FINISHED;
        } else if (BenefitUtil.isSameDay(serverTimeStamp, PrefUtil.getKeyLong("KEY_LAST_SUCCESS_TIME", 0))) {
            status = STATUS_WAIT_REWARD;
        } else {
            status = STATUS_GO;
        }

        if (mListener != null) {
            mListener.onResult(status);
        }
    }

    public void rewardDone() {
        // The server time is stored in the same units that query later passes to isSameDay.
        PrefEssentialUtil.setKey(KEY_WULIN_REWARD_LAST_TIME, NewTimeLimitManager.getInst().getServerTime());
    }
}

/*
 * Counts today's ad views and reports reward progress in pairs, with no upper limit. The count
 * uses the same key prefix and date suffix as TaskWatchAdPresenter and TaskWatchAdPresenterV3, so
 * all three read and write one daily counter.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskWatchAdPresenterV2 extends TaskWatchAdBasePresenter {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";

    private TaskWatchAdDataCalback mListener;

    public TaskWatchAdPresenterV2(TaskWatchAdDataCalback l) {
        mListener = l;
    }

    @Override
    public void query() {
        int tmpCount = getCount();
        // For example, a count of 5 gives rewardCount 2 and currentCount 1.
        int rewardCount = tmpCount / 2;
        int currentCount = tmpCount % 2;
        if (mListener != null) {
            mListener.onResult(rewardCount, currentCount);
        }
    }

    @Override
    public void addCount() {
        int count = getCount();
        count++;
        PrefEssentialUtil.setKey(getKey(), count);
    }

    @Override
    public int getNextCount() {
        return getCount() + 1;
    }

    @Override
    public boolean canNextReward() {
        int nextCount = getCount() + 1;
        // Every even-numbered view earns a reward, such as the 2nd or 4th.
        return nextCount % 2 == 0;
    }

    @Override
    public int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    @Override
    public int getNextViewCount() {
        // Views still needed for the next reward: a count of 3 gives 1, and a count of 4 gives 2.
        return 2 - getCount() % 2;
    }

    private String getKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NewTimeLimitManager.getInst().getServerTime());
        Date date = calendar.getTime();
        StringBuilder sb = new StringBuilder(KEY_WATCH_AD_COUNT_PRE);
        sb.append(new SimpleDateFormat(DATE_FORMAT).format(date));
        return sb.toString();
    }
}

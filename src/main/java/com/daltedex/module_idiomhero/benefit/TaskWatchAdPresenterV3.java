/*
 * Keeps the shared daily ad-view counter and reports the raw count as both reward and current
 * progress. Rewards are offered only when the next view is the 2nd, 4th or 6th of the day. The key
 * prefix and date suffix match TaskWatchAdPresenter and TaskWatchAdPresenterV2, so these classes
 * share one daily counter.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskWatchAdPresenterV3 extends TaskWatchAdBasePresenter {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";

    private TaskWatchAdDataCalback mListener;

    public TaskWatchAdPresenterV3(TaskWatchAdDataCalback l) {
        mListener = l;
    }

    @Override
    public void query() {
        int rewardCount;
        int currentCount;
        int tmpCount = getCount();
        // Only counts of zero or below collapse to 0. Branches 1 to 3 produce the same pair as the
        // final else, so any positive count n reports (n, n).
        if (tmpCount <= 0) {
            rewardCount = 0;
            currentCount = 0;
        } else if (tmpCount == 1) {
            rewardCount = 1;
            currentCount = 1;
        } else if (tmpCount == 2) {
            rewardCount = 2;
            currentCount = 2;
        } else if (tmpCount == 3) {
            rewardCount = 3;
            currentCount = 3;
        } else {
            rewardCount = tmpCount;
            currentCount = tmpCount;
        }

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
        // From a count of 6 onward this always returns false.
        return nextCount == 2 || nextCount == 4 || nextCount == 6;
    }

    @Override
    public int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    @Override
    public int getNextViewCount() {
        // This ignores the six-view limit, so a count of 6 still gives 2.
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

/*
 * Tracks how many ads were watched today and turns that count into reward progress in groups of
 * three. The counter is stored under a key ending in the server date (yyyy-MM-dd), so each day
 * starts at zero. The listener's first argument receives rewardCount, which is the number of
 * finished groups.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskWatchAdPresenter {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";

    public interface TaskWatchAdDataCalback {
        void onResult(int targetCount, int currentCount);

        void onFailed(String msg);
    }

    private TaskWatchAdDataCalback mListener;

    public TaskWatchAdPresenter(TaskWatchAdDataCalback l) {
        mListener = l;
    }

    public void query() {
        int rewardCount;
        int currentCount;
        // negative counts are treated as zero, counts of nine and above as finished
        switch (Math.max(getCount(), 0)) {
            case 1:
                currentCount = 1;
                rewardCount = 0;
                break;
            case 2:
                currentCount = 2;
                rewardCount = 0;
                break;
            case 3:
                currentCount = 0;
                rewardCount = 1;
                break;
            case 4:
                currentCount = 1;
                rewardCount = 1;
                break;
            case 5:
                currentCount = 2;
                rewardCount = 1;
                break;
            case 6:
                currentCount = 0;
                rewardCount = 2;
                break;
            case 7:
                currentCount = 1;
                rewardCount = 2;
                break;
            case 8:
                currentCount = 2;
                rewardCount = 2;
                break;
            case 0:
                rewardCount = 0;
                currentCount = 0;
                break;
            case 9:
            default:
                currentCount = 3;
                rewardCount = 3;
                break;
        }

        if (mListener != null) {
            mListener.onResult(rewardCount, currentCount);
        }
    }

    public void addCount() {
        int count = getCount();
        count++;
        // Writes back under today's key; if the server date changes between getCount and getKey,
        // the increment lands on the new day's key.
        PrefEssentialUtil.setKey(getKey(), count);
    }

    public int getNextCount() {
        return getCount() + 1;
    }

    public boolean canNextReward() {
        int nextCount = getCount() + 1;
        // Views number 3, 6 and 9 earn a reward; with a count of 9 or more this returns false.
        return nextCount == 3 || nextCount == 6 || nextCount == 9;
    }

    private int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    /**
     * Both Calendar and SimpleDateFormat use the device's default time zone, so the day boundary
     * follows local time applied to server milliseconds.
     */
    private String getKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NewTimeLimitManager.getInst().getServerTime());
        Date date = calendar.getTime();
        StringBuilder sb = new StringBuilder(KEY_WATCH_AD_COUNT_PRE);
        sb.append(new SimpleDateFormat(DATE_FORMAT).format(date));
        return sb.toString();
    }
}

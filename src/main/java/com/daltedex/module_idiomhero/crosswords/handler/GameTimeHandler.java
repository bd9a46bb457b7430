/*
 * Tracks how long the game has been played, in milliseconds, both in total and for the current
 * day, and persists both through PrefUtil. The total lives under "game_duration"; each day's time
 * lives under "game_duration" plus that day's yyyy-MM-dd date. addMoreGameTime hands work to an IO
 * background thread, which adds to the total, saves it, and then lets addDayTime update the day
 * counter. The day counter restarts when the date changes and is capped at 24 hours. The two
 * validity checks compare these in-memory counters against a total-hours limit and a 90-minute
 * daily limit.
 */
package com.daltedex.module_idiomhero.crosswords.handler;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.handler.interfaces.IGameTimeHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameTimeHandler implements IGameTimeHandler {

    public static final String TAG = GameTimeHandler.class.getSimpleName();
    private long mGameTime;//总游戏时间
    private long mTodayGameTime;//今天的游戏时间
    /**
     * Holds the yyyy-MM-dd string from getDateStr; it is also the suffix of the per-day pref key.
     */
    private String mTodayDate;//今天的日期

    private static IGameTimeHandler sInstance;

    private GameTimeHandler() {
        // Loaded once here. Afterwards, reads use the in-memory fields; only the daily check of a
        // new day reads that day's prefs.
        mGameTime = PrefUtil.getKeyLong("game_duration", 0);
        mTodayDate = getDateStr();
        mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
        TLog.i(TAG, "GameTimeHandler mGameTime=[%d], mTodayDate=[%s], mTodayGameTime=[%d]", mGameTime, mTodayDate, mTodayGameTime);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static IGameTimeHandler getInstance() {
        if (sInstance == null) {
            synchronized (GameTimeHandler.class) {
                if (sInstance == null) {
                    sInstance = new GameTimeHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void addMoreGameTime(final long gameTime) {
        // Both log lines run before the update, which happens later on the IO thread, so they show
        // the old counters. A validity check made right after this call can still see the old
        // values.
        TLog.i(TAG, "addMoreGameTime gameTime=[%d]", gameTime);
        TLog.i(TAG, "addMoreGameTime mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mGameTime += gameTime;
                PrefUtil.setKey("game_duration", mGameTime);
                addDayTime(gameTime);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public boolean isTotalTimeGameValid() {
        //用户总使用时间校验
        return mGameTime < IdiomHeroEntry.useLimit() * 60L * 60 * 1000;
    }


    @Override
    public boolean isDayGameTimeValid() {
        //用户每日时间校验
        // Past midnight, before any time is added, the new day's stored time counts.
        String today = getDateStr();
        // The limit 90 * 60 * 1000 is 5,400,000 ms, i.e. 90 minutes.
        return (today.equals(mTodayDate) ? mTodayGameTime : PrefUtil.getKeyLong("game_duration" + today, 0)) < 90 * 60 * 1000;
    }

    /**
     * 每日游戏时间更新
     *
     * @param gameTime
     */
    private void addDayTime(long gameTime) {
        String dateStr = getDateStr();
        // On the same day, the time is added to the in-memory counter without reading prefs.
        if (dateStr.equals(mTodayDate)) {
            TLog.i(TAG, "addDayTime gameTime=[%d]", gameTime);
            mTodayGameTime += gameTime;
            //每日游戏时间上限是24小时
            if (mTodayGameTime >= 60 * 60 * 24 * 1000) {
                mTodayGameTime = 60 * 60 * 24 * 1000;
            }
        } else {
            // On a new date the counter switches to that day: it is seeded from any time already
            // stored for the new date, then the new time is added.
            mTodayDate = dateStr;
            mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
            mTodayGameTime += gameTime;
            //每日游戏时间上限是24小时
            if (mTodayGameTime >= 60 * 60 * 24 * 1000) {
                mTodayGameTime = 60 * 60 * 24 * 1000;
            }
            TLog.i(TAG, "new day time mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        }
        // Both branches end here, so the capped value is saved under the key for the date now held
        // in mTodayDate.
        PrefUtil.setKey("game_duration" + mTodayDate, mTodayGameTime);
    }

    private String getDateStr() {
        Date date = new Date();
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads. It uses the default time zone, so the day rolls over at the device's local
        // midnight.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }


}

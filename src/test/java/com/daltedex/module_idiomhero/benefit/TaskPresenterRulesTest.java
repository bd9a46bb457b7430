/*
 * Checks the watch-ad task presenters and the wulin task presenter against preferences and the
 * server clock kept by NewTimeLimitManager. The three watch-ad versions read one shared counter,
 * and each rewards at its own counts. The counter reads zero once the server day changes. After
 * each test the server clock goes back to the device's day.
 */
package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskPresenterRulesTest {
    /**
     * Results hold one "target/current" string per onResult call, in call order.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Moves the server's clock by whole days from the device's.
     */
    private static void serverDay(int days) {
        // days times 86400 is taken as a long, and the server time is set in seconds.
        NewTimeLimitManager.getInst().updateServerTime(System.currentTimeMillis() / 1000 + days * 86400L);
    }

    @After
    public void today() {
        serverDay(0);
    }

    @Test
    public void eachVersionRewardsAtItsCountsOfOneSharedCounterPerServerDay() {
        TaskWatchAdPresenter v1 = new TaskWatchAdPresenter(new TaskWatchAdPresenter.TaskWatchAdDataCalback() {
            @Override
            public void onResult(int targetCount, int currentCount) {
                results.add(targetCount + "/" + currentCount);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        TaskWatchAdBasePresenter.TaskWatchAdDataCalback callback = new TaskWatchAdBasePresenter.TaskWatchAdDataCalback() {
            @Override
            public void onResult(int rewardCount, int currentCount) {
                results.add(rewardCount + "/" + currentCount);
            }

            @Override
            public void onFailed(String msg) {
            }
        };
        TaskWatchAdBasePresenter v2 = new TaskWatchAdPresenterV2(callback);
        TaskWatchAdBasePresenter v3 = new TaskWatchAdPresenterV3(callback);
        StringBuilder rewards = new StringBuilder();
        // Each pass records whether v1, v2 and v3 would reward at the current count, then adds one
        // view through v3 only. Group i is therefore for count i; for example, the sixth group
        // "111" means all three reward at count 5.
        for (int i = 0; i < 10; i++) {
            rewards.append(v1.canNextReward() ? 1 : 0).append(v2.canNextReward() ? 1 : 0).append(v3.canNextReward() ? 1 : 0).append(' ');
            v3.addCount();
        }
        assertEquals("000 011 100 011 000 111 000 010 100 010 ", rewards.toString());
        v1.query();
        v2.query();
        v3.query();
        // After ten views, v1 reports 3/3, v2 reports 5/0 and v3 reports 10/10.
        assertEquals("[3/3, 5/0, 10/10]", results.toString());
        assertEquals(2, v2.getNextViewCount());
        assertEquals(11, v1.getNextCount());

        serverDay(1);
        // One server day later, the shared count reads 0.
        assertEquals(0, v3.getCount());
    }

    @Test
    public void wulinGoesFromPlayToRewardToFinishedForTheServersDay() {
        List<Integer> status = new ArrayList<>();
        TaskWulinPresenter presenter = new TaskWulinPresenter(new TaskWulinPresenter.TaskWulinDataCalback() {
            @Override
            public void onResult(int s) {
                status.add(s);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        serverDay(-1);
        PrefUtil.setKey("KEY_LAST_SUCCESS_TIME", NewTimeLimitManager.getInst().getServerTime());
        // A reward marked done on the previous server day does not carry over to today.
        presenter.rewardDone();
        serverDay(0);
        presenter.query();
        PrefUtil.setKey("KEY_LAST_SUCCESS_TIME", NewTimeLimitManager.getInst().getServerTime());
        presenter.query();
        presenter.rewardDone();
        presenter.query();
        // Today the status goes 1 before a success, 2 after a success, and 3 after rewardDone.
        assertEquals("[1, 2, 3]", status.toString());
    }
}

package com.daltedex.module_idiomhero.benefit;

/**
 * The per-day count of watched task videos; each version has its own reward rules.
 */
public abstract class TaskWatchAdBasePresenter {

    public interface TaskWatchAdDataCalback {
        void onResult(int rewardCount, int currentCount);

        void onFailed(String msg);
    }

    public abstract void query();

    public abstract void addCount();

    public abstract int getNextCount();

    public abstract boolean canNextReward();

    public abstract int getCount();

    public abstract int getNextViewCount();
}

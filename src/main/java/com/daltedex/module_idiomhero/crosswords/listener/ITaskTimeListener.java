package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Told each second of a countdown how many seconds are left.
 */
public interface ITaskTimeListener {
    void onTimeChanged(int second);
}

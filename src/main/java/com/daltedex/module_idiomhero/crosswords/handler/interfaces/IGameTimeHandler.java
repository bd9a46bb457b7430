package com.daltedex.module_idiomhero.crosswords.handler.interfaces;

/**
 * Play-time bookkeeping: adds played time and tells whether the total and today's time are still
 * within their limits.
 */
public interface IGameTimeHandler {

    void addMoreGameTime(long gameTime);

    boolean isTotalTimeGameValid();

    boolean isDayGameTimeValid();
}

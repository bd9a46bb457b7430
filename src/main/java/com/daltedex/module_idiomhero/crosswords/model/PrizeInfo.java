package com.daltedex.module_idiomhero.crosswords.model;

/**
 * How many prizes the lottery still holds.
 */
public class PrizeInfo {
    public int prize_count;

    @Override
    public String toString() {
        return "PrizeInfo{prize_count=" + prize_count + '}';
    }
}

package com.daltedex.module_idiomhero.benefit.newtimelimit;

/**
 * The server's clock: the device's clock corrected by the offset of the last server answer's
 * timestamp. Until an answer came, the device's clock.
 */
public class NewTimeLimitManager {
    private static final NewTimeLimitManager INST = new NewTimeLimitManager();
    private volatile long mOffsetMillis;

    public static NewTimeLimitManager getInst() {
        return INST;
    }

    /**
     * Keeps the server time of an answer, in seconds; 0 (no time in the answer) is ignored.
     */
    public void updateServerTime(long serverSeconds) {
        if (serverSeconds > 0) {
            mOffsetMillis = serverSeconds * 1000L - System.currentTimeMillis();
        }
    }

    /**
     * The server's time now, in milliseconds.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + mOffsetMillis;
    }
}

package com.daltedex.metis.sampling;

/**
 * Samples what an ad looks like on screen.
 */
public interface ICollector {
    void collect();

    /**
     * True when this run is not drawn by the ratio.
     */
    boolean unlucky();

    /**
     * True when enough time passed since the last sample of the ad unit.
     */
    boolean isIntervalValid();
}

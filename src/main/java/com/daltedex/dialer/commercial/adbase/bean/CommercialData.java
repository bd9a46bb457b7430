package com.daltedex.dialer.commercial.adbase.bean;

/**
 * The ad layer's records of in-house ads.
 */
public class CommercialData {

    /**
     * One in-house ad: where it came from and where a click leads. The raw object of a naga AD.
     */
    public static class AdData {
        public String source;
        public String clkUrl;
    }
}

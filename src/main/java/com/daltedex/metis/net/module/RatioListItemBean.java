package com.daltedex.metis.net.module;

/**
 * One entry of the sampling ratio list: the ratio of one ad unit.
 */
public class RatioListItemBean {
    public String tu;
    public float ratio;
}

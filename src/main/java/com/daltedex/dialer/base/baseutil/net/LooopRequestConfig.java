package com.daltedex.dialer.base.baseutil.net;

/**
 * The HTTP proxy that requests take when it is enabled.
 */
public class LooopRequestConfig {
    public boolean isEnableLooop;
    public String looopProxyIp;
    public int looopProxyPort;
}

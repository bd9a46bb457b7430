package com.daltedex.dialer.commercial.model;

/**
 * The server's control values of an ad, read from the ad's JSON: the experiment, how its button
 * looks and its landing page reminder.
 */
public class ControlServerData {
    public String expid;
    public String button_style;
    public String button_text;
    public String badge_number;
    public String has_lp_re;
    public String lp_re_interval;
}

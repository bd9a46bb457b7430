package com.daltedex.ads.naga.internal;

import java.util.List;

/**
 * Do-not-track codes. dntFields holds the response's codes; codes those that apply to one ad (the
 * response's and the ad's own), such as "13" (no close report), "13-1" and "13-2".
 */
public class DoNotTrackConfig {
    public List<String> dntFields;
    public List<String> codes;
}

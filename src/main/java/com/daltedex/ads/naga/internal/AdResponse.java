package com.daltedex.ads.naga.internal;

import java.util.List;

/**
 * The ad server's answer to one request.
 */
public class AdResponse {
    public DoNotTrackConfig rootDnt;
    public List<AdData> adDataList;
}

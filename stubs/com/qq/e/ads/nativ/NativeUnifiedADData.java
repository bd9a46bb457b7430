package com.qq.e.ads.nativ;

import java.util.List;

/**
 * Stand-in for Tencent GDT's unified native ad data (the GDT SDK is not served): the members the
 * tree calls.
 */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAppAd();
}

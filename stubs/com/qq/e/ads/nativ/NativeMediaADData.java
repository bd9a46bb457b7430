package com.qq.e.ads.nativ;

import java.util.List;

/**
 * Stand-in for Tencent GDT's native media ad data (the GDT SDK is not served): the members the
 * tree calls.
 */
public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAPP();
}

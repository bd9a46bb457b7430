/*
 * Holds the process-wide IAdapter that the host application hands to init, and exposes it and a
 * lazily built RequestConfig to the rest of the base library. Each accessor except init throws
 * IllegalStateException until init has run. Init must therefore come first, before any caller such
 * as NetHandler's static setup touches the adapter.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

import okhttp3.Interceptor;

public class BaseUtil {
    private static IAdapter sInst = null;
    private static volatile RequestConfig sConfig = null;

    public interface IAdapter {
        Context getAppContext();
        boolean isDebugMode();
        boolean isStrictDebugMode();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();
        ArrayList<String> getWS2ProxyAddress();
        String getChannelCode();
        String getLoginSecret();
        String getSimPhoneNumber();
        LooopRequestConfig getLooopConfig();
        Interceptor getSelfInterceptor();

        Object getExtraInfo(String key);

        Object getExtraInfo(Object key);

        boolean isDebugServer();
    }

    // 使用本项目的application需要在application的oncreate中进行初始化，调用这个方法
    public static void init(IAdapter inst) {
        sInst = inst;
    }

    public static IAdapter getAdapter() {
        if (sInst == null){
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst;
    }

    public static Context getAppContext() {
        if (sInst == null){
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getAppContext();
    }

    public static boolean isDebugMode() {
        if (sInst == null){
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.isDebugMode();
    }

    /**
     * This is double-checked locking. Because sConfig is volatile, a thread that sees it non-null
     * also sees the fully built config. The adapter's builder is built at most once per process,
     * so later changes to that builder are not picked up.
     */
    public static RequestConfig getRequestConfig() {
        if (sConfig == null) {
            synchronized (BaseUtil.class) {
                if (sConfig == null) {
                    sConfig = getAdapter().getRequestConfigBuilder().build();
                }
            }
        }
        if (sConfig == null) {
            throw new IllegalArgumentException("BaseUtil request config should be initialized");
        }
        return sConfig;
    }
}

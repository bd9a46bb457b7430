package com.daltedex.module_idiomhero;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.UploadInBack;
import com.daltedex.metis.Metis;
import com.daltedex.module_idiomhero.benefit.OkHttpRequestInterceptor;
import com.daltedex.usage.AbsUsageAssist;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * The game's Application: the adapter of the base layer, and the setup of the SDKs it uses.
 *
 * The servers' address is the setting "idiomhero.server" (host:port, a Java system property),
 * read on first use. When it is set, the game, stats and ad servers are all reached there;
 * otherwise at their production addresses.
 *
 * It is also the host of the Metis and eden SDKs. At start it sends the device ids that were not
 * sent yet; the IMEI only with the privacy consent that UploadInBack keeps.
 */
public class IdiomHeroApplication extends Application implements BaseUtil.IAdapter, Metis.HostListener, EdenActive.Assist {
    public static final String SERVER_SETTING = "idiomhero.server";
    private static final String PRODUCTION_SERVER = "https://api.example";

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.init(this);
        Tracer.init(this);
        StatRecorder.initialize("matrix_fate", new AbsUsageAssist() {
            @Override
            public Context getContext() {
                return IdiomHeroApplication.this;
            }

            @Override
            public String getServerAddress() {
                return getServerUrl();
            }
        }, false);
        NagaAds.init(this, new NagaOptions() {
            @Override
            public String getServerUrl() {
                return IdiomHeroApplication.getServerUrl();
            }
        });
        Metis.mListener = this;
        EdenActive.init(this);
        UploadInBack.getInstance().checkAndUpload(AccountUtil.getAuthToken(), false);
    }

    /**
     * Base URL of the app's servers: "http://" and the setting when it is set.
     */
    public static String getServerUrl() {
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? PRODUCTION_SERVER : "http://" + server;
    }

    @Override
    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getServerAddress() {
        return getServerUrl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean ignorePrivacyPolicy() {
        return false;
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isStrictDebugMode() {
        return false;
    }

    @Override
    public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
        RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
        String server = System.getProperty(SERVER_SETTING);
        if (!TextUtils.isEmpty(server)) {
            int colon = server.lastIndexOf(':');
            builder.debugServer(server.substring(0, colon)).debugPort(Integer.parseInt(server.substring(colon + 1)));
        }
        return builder;
    }

    @Override
    public boolean isDebugServer() {
        return !TextUtils.isEmpty(System.getProperty(SERVER_SETTING));
    }

    @Override
    public ArrayList<String> getWS2ProxyAddress() {
        return new ArrayList<>();
    }

    @Override
    public String getChannelCode() {
        return "idiomhero";
    }

    @Override
    public String getLoginSecret() {
        return "";
    }

    @Override
    public String getSimPhoneNumber() {
        return "";
    }

    @Override
    public LooopRequestConfig getLooopConfig() {
        return null;
    }

    @Override
    public Interceptor getSelfInterceptor() {
        return new OkHttpRequestInterceptor();
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public Object getExtraInfo(Object key) {
        return null;
    }
}

package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.u;
import okhttp3.x;

import retrofit2.a.a.a;
import retrofit2.a.b.c;
import retrofit2.adapter.rxjava.g;
import retrofit2.b_2;
import retrofit2.r;

/**
 * The client and Retrofit are built in the static block, which reads the BaseUtil adapter.
 * BaseUtil.init must come before the first use of this class. Otherwise class initialization
 * fails, and later uses throw NoClassDefFoundError.
 */
public final class NetHandler {
    private static x sClient;
    private static r sRetrofit;

    static {
        x.a builder = new x.a();
        builder.a(10, TimeUnit.SECONDS);
        builder.b(20, TimeUnit.SECONDS);
        builder.c(20, TimeUnit.SECONDS);

        builder.a(SharedOkHttpConnectPool.getInst());

        // 配置了looop代理时走代理
        LooopRequestConfig looopRequestConfig = BaseUtil.getAdapter().getLooopConfig();
        // The proxy is set only when a config exists and isEnableLooop is true. Otherwise no proxy
        // is configured.
        if (looopRequestConfig !=  null && looopRequestConfig.isEnableLooop) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(looopRequestConfig.looopProxyIp, looopRequestConfig.looopProxyPort));
            builder.a(proxy);
        }

        // 开启日志
        if (BaseUtil.isDebugMode()) {
            DialerHttpLoggingInterceptor logInterceptor = new DialerHttpLoggingInterceptor();
            logInterceptor.setLevel(DialerHttpLoggingInterceptor.Level.BODY);
            builder.a(logInterceptor);
        }

        // A null interceptor is skipped. When both are present, this one is added after the
        // logging interceptor.
        u interceptor = BaseUtil.getAdapter().getSelfInterceptor();
        if (interceptor != null) {
            TLog.i("baseutil", "sRetrofit add self interceptor");
            builder.a(interceptor);
        }

        sClient = builder.a();
        r.a retrofitBuilder = new r.a().a(sClient);
        String baseUrl;
        if (BaseUtil.getAdapter().isDebugServer()) {
            RequestConfig config = BaseUtil.getRequestConfig();
            baseUrl = String.format("http://%s:%s", config.debugServer, config.debugPort);
        } else {
            // 线上地址
            baseUrl = "https://api.example";
        }
        retrofitBuilder.a(baseUrl);
        retrofitBuilder.a(g.a());
        retrofitBuilder.a(c.a());
        retrofitBuilder.a(a.a());

        sRetrofit = retrofitBuilder.a();
    }

    /**
     * This only logs. Calling it loads the class and so runs the static block.
     */
    public static void init() {
        TLog.i("baseutil", "sRetrofit begin initialize in static method, " +
                "this method should be called when application onCreate, and " +
                "after BaseUtil#init()");
    }

    public static <S> S createService(Class<S> service) {
        if (sRetrofit == null){
            throw new IllegalArgumentException("NetHandler sRetrofit should be initialized");
        }
        return sRetrofit.a(service);
    }

    /**
     * Blocks the calling thread. Any exception in the call chain returns null, so callers must
     * treat null as failure.
     */
    public static String getRequest(String url) {
        final b_2<String> response = NetHandler.createService(SimpleRequestService.class).simpleGetRequest(url);
        try{
            return (String) response.a().d();
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Same rule as getRequest: any exception returns null.
     */
    public static String postRequest(String url, String content){
        final b_2<String> response = NetHandler.createService(SimpleRequestService.class).simplePostRequest(url, content);
        try{
            return (String) response.a().d();
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Same rule as getRequest: any exception returns null.
     */
    public static String postRequest(String url, Map<String, Object> map){
        final b_2<String> response = NetHandler.createService(SimpleRequestService.class).simplePostRequest(url, map);
        try{
            return (String) response.a().d();
        } catch (Exception e){
            return null;
        }
    }

    @Deprecated
    public static String getRequest(String url, boolean hasBackup) {
        return DeprecatedRequestHandler.getRequest(url, hasBackup);
    }

    @Deprecated
    public static int getRequestCode(String urlStr, boolean hasBackup){
        return DeprecatedRequestHandler.getRequestCode(urlStr, hasBackup);
    }

    public static x getOkHttpClient(){
        return sClient;
    }
}

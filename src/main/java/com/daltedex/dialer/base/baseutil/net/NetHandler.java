/*
 * Builds one shared OkHttp client and one Retrofit instance in a static initializer, then hands
 * out Retrofit services and synchronous String requests built on them. The initializer reads
 * BaseUtil's adapter, so BaseUtil.init must run before this class is first touched; otherwise
 * getAdapter throws and class initialization fails. Calling the otherwise empty init forces that
 * initialization at a chosen moment, such as application startup. The get and post helpers block
 * the caller and return the raw response body, or null on failure.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetHandler {
    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        // The pool comes from SharedOkHttpConnectPool, so any other client given the same pool can
        // reuse these connections.
        builder.connectionPool(SharedOkHttpConnectPool.getInst());

        // 配置了looop代理时走代理
        LooopRequestConfig looopRequestConfig = BaseUtil.getAdapter().getLooopConfig();
        if (looopRequestConfig !=  null && looopRequestConfig.isEnableLooop) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(looopRequestConfig.looopProxyIp, looopRequestConfig.looopProxyPort));
            builder.proxy(proxy);
        }

        // 开启日志
        if (BaseUtil.isDebugMode()) {
            DialerHttpLoggingInterceptor logInterceptor = new DialerHttpLoggingInterceptor();
            logInterceptor.setLevel(DialerHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }

        Interceptor interceptor = BaseUtil.getAdapter().getSelfInterceptor();
        if (interceptor != null) {
            TLog.i("baseutil", "sRetrofit add self interceptor");
            builder.addInterceptor(interceptor);
        }

        sClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(sClient);
        String baseUrl;
        if (BaseUtil.getAdapter().isDebugServer()) {
            RequestConfig config = BaseUtil.getRequestConfig();
            baseUrl = String.format("http://%s:%s", config.debugServer, config.debugPort);
        } else {
            // 线上地址
            baseUrl = "https://api.example";
        }
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Scalars is registered before Gson because Retrofit consults converters in order and Gson
        // accepts any type; this way String bodies stay raw text.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        sRetrofit = retrofitBuilder.build();
    }

    public static void init() {
        TLog.i("baseutil", "sRetrofit begin initialize in static method, " +
                "this method should be called when application onCreate, and " +
                "after BaseUtil#init()");
    }

    public static <S> S createService(Class<S> service) {
        if (sRetrofit == null){
            throw new IllegalArgumentException("NetHandler sRetrofit should be initialized");
        }
        return sRetrofit.create(service);
    }

    public static String getRequest(String url) {
        final Call<String> call = NetHandler.createService(SimpleRequestService.class).simpleGetRequest(url);
        try{
            // execute blocks the calling thread. body() is null for a non-success response, and
            // any exception also maps to null, so callers cannot tell the two cases apart.
            return call.execute().body();
        } catch (Exception e){
            return null;
        }
    }

    public static String postRequest(String url, String content){
        final Call<String> call = NetHandler.createService(SimpleRequestService.class).simplePostRequest(url, content);
        try{
            return call.execute().body();
        } catch (Exception e){
            return null;
        }
    }

    public static String postRequest(String url, Map<String, Object> map){
        final Call<String> call = NetHandler.createService(SimpleRequestService.class).simplePostRequest(url, map);
        try{
            return call.execute().body();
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

    public static OkHttpClient getOkHttpClient(){
        return sClient;
    }
}

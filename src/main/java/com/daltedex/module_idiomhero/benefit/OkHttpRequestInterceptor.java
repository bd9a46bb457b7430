/*
 * Signs selected outgoing OkHttp requests and re-signs a request once when the server reports the
 * time is off. intercept picks requests by exact encoded path, and doSign appends a "_sign" query
 * parameter computed by ApiService.createSign from the path and the request's own "_ts" value.
 * doSign then reads a copy of the response body as a BaseResponse. Code 4006 triggers one retry
 * signed with the server's timestamp, 4003 triggers cookie validation, and any code other than
 * success is recorded as a stat event. Requests off the list, with fewer than two query parameters
 * or already carrying "_sign" are forwarded unchanged.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpRequestInterceptor implements Interceptor {

    private static final String TAG = "interceptor";
    private static final String SIGN_PARAM_NAME = "_sign";
    private static final String TS_PARAM_NAME = "_ts";
    private static final String UTF8 = "UTF-8";

    /**
     * Double-brace initialization builds an anonymous HashSet subclass; entries must equal the
     * encoded path character for character, so a trailing slash or percent-encoding difference
     * skips signing.
     */
    private static final Set<String> SIGN_PATH_SET = new HashSet<String>() {{
        add("/yellowpage_v3/matrix_general/idiom_master/benefit/award");
        add("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight");
        add("/yellowpage_v3/matrix_general/idiom_master/common/upload_user_info");
        add("/yellowpage_v3/matrix_general/idiom_master/zero/award");
        add("/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info");
    }};

    /**
     * Exact match against the whole value of url.encodedPath(); a path not listed verbatim in
     * SIGN_PATH_SET passes through unsigned.
     */
    private static boolean needSign(String url) {
        return SIGN_PATH_SET.contains(url);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (needSign(url.encodedPath())) {
            return doSign(chain, request, url);
        } else {
            return chain.proceed(request);
        }
    }


    private Response doSign(Interceptor.Chain chain, Request request, HttpUrl url) throws IOException {
        Set<String> names = url.queryParameterNames();
        //如果没有query param，则不需要需改签名
        if (null == names || names.size() < 2) {
            // For example, a URL whose only query parameter is "_ts" has one name and is sent
            // unsigned.
            return chain.proceed(request);
        } else if (names.contains(SIGN_PARAM_NAME)) {
            // A URL that already has "_sign" keeps it as is, so the interceptor never adds a
            // second one.
            return chain.proceed(request);
        }
        //使用请求中的时间戳进行签名
        int ts = Integer.parseInt(url.queryParameter(TS_PARAM_NAME));
        //修改签名
        String sign = ApiService.createSign(url.encodedPath(), ts);
        HttpUrl.Builder builder = url.newBuilder().addQueryParameter(SIGN_PARAM_NAME, sign);
        HttpUrl newUrl = builder.build();
        //修改请求
        Request newRequest = request.newBuilder()
                .url(newUrl)
                .build();
        Response response = chain.proceed(newRequest);
        if (null == response || null == response.body()) {
            return response;
        }
        //如果签名错误，则使用服务器时间更新签名
        String data = parseResponseBody(response);
        if (TextUtils.isEmpty(data)) {
            return response;
        } else {
            BaseResponse baseResponse = null;
            try {
                baseResponse = new Gson().fromJson(data, BaseResponse.class);
            } catch (Exception e) {}
            if (null == baseResponse) {
                return response;
            } else if (baseResponse.resultCode == 4006) {
                // The retry starts from the original url rather than newUrl, so it carries exactly
                // one "_sign"; setQueryParameter replaces the old "_ts" with the server value. The
                // retried response is returned without any further check, so there is at most one
                // retry.
                int timeStamp = baseResponse.timestamp;
                String signByServerTime = ApiService.createSign(url.encodedPath(), timeStamp);
                HttpUrl.Builder cloneBuilder = url.newBuilder().addQueryParameter(SIGN_PARAM_NAME, signByServerTime).setQueryParameter(TS_PARAM_NAME, String.valueOf(timeStamp));
                HttpUrl cloneUrl = cloneBuilder.build();
                Request requestByServerTime = request.newBuilder().url(cloneUrl).build();
                // The first response is closed before the second proceed so its connection is
                // released.
                response.close();
                return chain.proceed(requestByServerTime);
            }else if (baseResponse.resultCode == 4003) {
                // After validating the cookie, control falls through to the stat check below.
                AccountUtil.validateCookie();
            }
            if (baseResponse.resultCode != BaseResponse.CODE_SUCCESS) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "okhttp_request_erro_code");
                map.put("code", baseResponse.resultCode);
                map.put("url", url.url().toString());
                StatRecorder.record("path_tech", map);
            }
        }
        return response;
    }

    private String parseResponseBody(Response response) {
        try {
            okio.BufferedSource bufferedSource = response.body().source();
            // request(Long.MAX_VALUE) buffers the entire body; UTF-8 is assumed whatever
            // Content-Type says, and any failure yields null, which makes doSign return the
            // response unparsed.
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();
            Charset charset = Charset.forName(UTF8);
            return buffer.clone().readString(charset);
        } catch (Exception e) {
            return null;
        }
    }
}

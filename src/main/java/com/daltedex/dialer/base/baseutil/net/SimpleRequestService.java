package com.daltedex.dialer.base.baseutil.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Plain requests whose reply is read as text. A relative url is resolved against the base URL.
 */
public interface SimpleRequestService {

    @GET
    Call<String> simpleGetRequest(@Url String url);

    @POST
    Call<String> simplePostRequest(@Url String url, @Body String body);

    @FormUrlEncoded
    @POST
    Call<String> simplePostRequest(@Url String url, @FieldMap Map<String, Object> fields);
}

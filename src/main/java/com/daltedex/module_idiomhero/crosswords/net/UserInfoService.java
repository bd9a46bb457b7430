package com.daltedex.module_idiomhero.crosswords.net;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The real-name upload: the encrypted body is posted as text. Its query holds only _token, so
 * OkHttpRequestInterceptor passes it unsigned.
 */
public interface UserInfoService {
    @POST(ApiService.Service.PATH + "common/upload_user_info")
    Observable<BaseResponse> uploadUserInfo(@Query("_token") String token, @Body String body);
}

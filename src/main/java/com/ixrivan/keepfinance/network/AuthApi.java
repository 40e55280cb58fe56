package com.ixrivan.keepfinance.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

/**
 * Both endpoints use absolute URLs, which override the Retrofit base URL, including host and port.
 */
public interface AuthApi {
    @Headers({"Content-Type: application/json"})
    @POST("https://proverkacheka.nalog.ru:9999/v1/mobile/users/signup")
    Call<Void> signUp(@Body Map<String, String> json);

    @Headers({"Content-Type: application/json"})
    @POST("https://proverkacheka.nalog.ru:9999/v1/mobile/users/restore")
    Call<Void> restore(@Body Map<String, String> json);
}

package com.ixrivan.keepfinance.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

/**
 * Both endpoints use paths from the root of the Retrofit base URL (its host and port).
 */
public interface AuthApi {
    @Headers({"Content-Type: application/json"})
    @POST("/v1/mobile/users/signup")
    Call<Void> signUp(@Body Map<String, String> json);

    @Headers({"Content-Type: application/json"})
    @POST("/v1/mobile/users/restore")
    Call<Void> restore(@Body Map<String, String> json);
}

package com.ixrivan.keepfinance.network.interceptor;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device headers the FNS receipt service expects from a client: "Device-Id" (one random id
 * per process) and "Device-OS".
 */
public class UnirestHeadersInterceptor implements Interceptor {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Device-Id", DEVICE_ID)
                .header("Device-OS", "Android")
                .build();
        return chain.proceed(request);
    }
}

/*
 * Maps the HTTP outcome of a sign-up request to PresenterView methods on the listener held by
 * FnsRegisterHttpHelper. Status codes pick the method in onResponse, and transport errors are
 * sorted by exception type in onFailure.
 */
package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixrivan.keepfinance.log.FileLogger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class RegisterCallback implements Callback {
    final FnsRegisterHttpHelper helper;

    RegisterCallback(FnsRegisterHttpHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only 204 counts as success, matching the Call<Void> result; 409 means already
        // registered. A 200 or any unlisted code goes to onError.
        if (response.code() == 204)
            helper.listener.onRegistered();
        else if (response.code() == 409)
            helper.listener.onUserExists();
        else if (response.code() == 500)
            helper.listener.onServiceUnavailable();
        else if (response.code() == 400)
            helper.listener.onWrongRequest();
        else helper.listener.onError();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // An unknown host is treated as no connection, while a timeout is reported as the service
        // being unavailable, the same as status 500.
        if (t instanceof UnknownHostException) {
            helper.listener.onNoInternetConnection();
        } else if (t instanceof SocketTimeoutException) {
            helper.listener.onServiceUnavailable();
        } else {
            // Only this fallback branch writes to the log.
            FileLogger.log("[FnsRegisterHttpHelper] : register onFailure");
            FileLogger.logThrowable(t);
            helper.listener.onError();
        }
    }
}

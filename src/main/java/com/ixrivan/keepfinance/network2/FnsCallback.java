package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixrivan.keepfinance.data.summary.DocumentWrapper;
import com.ixrivan.keepfinance.log.FileLogger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class FnsCallback implements Callback<DocumentWrapper> {
    final FnsHttpHelper helper;

    FnsCallback(FnsHttpHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(Call<DocumentWrapper> call, Response<DocumentWrapper> response) {
        try {
            FileLogger.log("[FnsHttpHelper] : checkReceipt success response");
            FileLogger.log("[FnsHttpHelper] : responseCode: " + response.code() + ", msg = " + response.message());

            // 403 maps to onCancel and 500 to onError; any other code, success or not, goes on to
            // read the body.
            if (response.code() == 403) {
                this.helper.listener.onCancel();
            } else if (response.code() == 500) {
                this.helper.listener.onError();
            } else {
                DocumentWrapper doc = response.body();
                if (doc != null) {
                    this.helper.listener.onTicketLoaded(doc);
                } else {
                    // A null body, as with error codes other than 403 and 500 or an empty reply,
                    // ends in onLoadFailed.
                    this.helper.listener.onLoadFailed();
                }
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the listener calls above, so a listener can
            // receive onLoadFailed after another callback has already run.
            FileLogger.logException(e);
            this.helper.listener.onLoadFailed();
        }
    }

    @Override
    public void onFailure(Call<DocumentWrapper> call, Throwable t) {
        // An unresolved host gives onNoInternetConnection and a timeout gives onError, the same as status
        // 500; anything else is logged and gives onLoadFailed.
        if (t instanceof UnknownHostException) {
            this.helper.listener.onNoInternetConnection();
        } else if (t instanceof SocketTimeoutException) {
            this.helper.listener.onError();
        } else {
            FileLogger.log("[FnsHttpHelper] : checkReceipt onFailure");
            FileLogger.logThrowable(t);
            this.helper.listener.onLoadFailed();
        }
    }
}

/*
 * Maps the result of a restore request to PresenterView methods in the same shape as
 * RegisterCallback, using onRestored for 204 and onUserNotFound for 404.
 */
package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixrivan.keepfinance.log.FileLogger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class RestoreCallback implements Callback
{
	final FnsRegisterHttpHelper helper;

	RestoreCallback(FnsRegisterHttpHelper helper)
	{
		this.helper = helper;
	}


	@Override
	public void onResponse(Call call, Response response)
	{
		// Only 204 counts as success. There is no 409 branch here, so a conflict falls to
		// onError along with other unlisted codes.
		if (response.code() == 204)
			this.helper.listener.onRestored();
		else if (response.code() == 500)
			this.helper.listener.onServiceUnavailable();
		else if (response.code() == 404)
			this.helper.listener.onUserNotFound();
		else if (response.code() == 400)
			this.helper.listener.onWrongRequest();
		else
			this.helper.listener.onError();
	}


	@Override
	public void onFailure(Call call, Throwable t)
	{
		// Connection errors are split by type: an unknown host becomes onNoInternetConnection and
		// a timeout becomes onServiceUnavailable, the same outcome as status 500.
		if (t instanceof UnknownHostException)
		{
			this.helper.listener.onNoInternetConnection();
		}
		else if (t instanceof SocketTimeoutException)
		{
			this.helper.listener.onServiceUnavailable();
		}
		else
		{
			// Any other failure is logged with its stack trace before onError is called.
			FileLogger.log("[FnsRegisterHttpHelper] : restore onFailure");
			FileLogger.logThrowable(t);
			this.helper.listener.onError();
		}
	}
}

/*
 * Receives the asynchronous reply to the rate request queued by CbrRateClient.updateRates. It
 * hands the parsed rates to the currency manager, which it reaches through the WalletDataCache
 * listener; failures are only logged.
 */
package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixrivan.keepfinance.data.summary.CbrRates;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;

class CbrCallback implements Callback<CbrRates>
{
	final CbrRateClient outerClient;
	final private WalletDataCache listener;

	CbrCallback(CbrRateClient outerClient, WalletDataCache listener)
	{
		this.outerClient = outerClient;
		this.listener = listener;
	}


	@Override
	public void onResponse(Call<CbrRates> call, Response<CbrRates> response)
	{
		FileLogger.log("Success updateCbr response");
		CbrRates rates = response.body();
		this.listener.getDataManager().currencyManager.updateFromCbr(rates);

	}


	@Override
	public void onFailure(Call<CbrRates> call, Throwable t)
	{
		// Nothing is passed to the listener on failure; the error only goes to the log.
		FileLogger.log("Failure updateCbr response");
		FileLogger.logThrowable(t);
	}
}

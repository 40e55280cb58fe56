/*
 * Retrofit endpoint that fetches the daily rates document, deserialized into CbrRates.
 */
package com.ixrivan.keepfinance.network;

import retrofit2.Call;
import retrofit2.http.GET;

import com.ixrivan.keepfinance.data.summary.CbrRates;

public interface CurrencyRatesApi {
    @GET("scripts/XML_daily.asp")
    Call<CbrRates> getCurrencyRates();
}

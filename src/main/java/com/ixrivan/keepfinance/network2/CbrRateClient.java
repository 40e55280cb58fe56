/*
 * Fetches central bank exchange rates over HTTP as XML and feeds them to a WalletDataCache through
 * CbrCallback. Each getCurrencyRates call builds a fresh Retrofit instance and OkHttp client, so
 * the base URL property is read anew every time. updateRates only queues the request, and the
 * result arrives later in the callback.
 */
package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.ixrivan.keepfinance.data.summary.CbrRates;
import com.ixrivan.keepfinance.network.CurrencyRatesApi;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Класс CbrRateClient
 */

public class CbrRateClient implements CurrencyRatesApi {
    /**
     * Диапазон времени ожидания ответа (в милисекундах)
     */
    private final int timeoutMs = 5000;

    @Override
    public Call<CbrRates> getCurrencyRates() {
        // The keepfinance.cbr.url system property, when set, replaces the default base URL, and
        // the XML body is parsed into CbrRates by the SimpleXML converter.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("keepfinance.cbr.url", "http://www.cbr.ru/"))
                .client(createHttpClient())
                .addConverterFactory(retrofit2.converter.simplexml.SimpleXmlConverterFactory.create())
                .build()
                .create(CurrencyRatesApi.class)
                .getCurrencyRates();
    }


    /**
     * Создает клиент для взаимодействия с ресурсом
     *
     * @return OkHttpClient
     */
    private OkHttpClient createHttpClient() {
        // The 5000 ms limit applies separately to connecting and to each read.
        return new OkHttpClient.Builder().
                readTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                connectTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                build();
    }


    /**
     * Обновляет данные по валютам с сайта Центробанка
     */
    public void updateRates(WalletDataCache listener) {
        getCurrencyRates().enqueue(new CbrCallback(this, listener));
    }
}

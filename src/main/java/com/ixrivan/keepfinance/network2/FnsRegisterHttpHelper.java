/*
 * Sends sign-up and restore requests to the FNS receipt service and reports the results to a
 * PresenterView. register and restore build a form map from a TextTriple, get a Call from the
 * AuthApi methods signUp and restore, and queue it with RegisterCallback or RestoreCallback. Those
 * callbacks read the listener field directly and map status codes to its methods. Each call builds
 * a new Retrofit instance and OkHttp client with a 20 second timeout.
 */
package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.ixrivan.keepfinance.data.summary.TextTriple;
import com.ixrivan.keepfinance.network.AuthApi;
import com.ixrivan.keepfinance.network.PresenterView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Класс FnsRegisterHttpHelper
 */
public class FnsRegisterHttpHelper implements AuthApi {

    /**
     * Получатель результатов запросов
     */
    PresenterView listener;
    /**
     * Идентификатор кода 'ошибка сервера ФНС'
     */
    private final int serverErrorCode = 500;
    private final int conflictCode = 409;
    private final int noContentCode = 204;
    private final int notFoundCode = 404;
    private final int badRequestCode = 400;


    /**
     * Диапазон времени ожидания ответа (в милисекундах)
     */
    private final int timeoutMs = 20000;


    // -----------------------------------------------------------------------------------------------------------------------------

    /**
     * Создает помощник регистрации в сервисе ФНС
     *
     * @param listener
     */
    public FnsRegisterHttpHelper(PresenterView listener) {
        // The callbacks read this field when the reply arrives, so replacing it also redirects
        // replies to requests that are still pending.
        this.listener = listener;
    }


    // -----------------------------------------------------------------------------------------------------------------------------


    /**
     * Создает клиент для взаимодействия с ресурсом
     *
     * @return OkHttpClient
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder().
                readTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                connectTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                build();
    }

    public void register(TextTriple textTriple)
    {
        // The triple's first, second and third items map to name, email and phone, in that order.
        Map<String, String> map = new HashMap<>();
        map.put("name", textTriple.first);
        map.put("email", textTriple.second);
        map.put("phone", textTriple.third);


        signUp(map).enqueue(new RegisterCallback(this));
    }


    public void restore(TextTriple textTriple) {
        Map<String, String> map = new HashMap<>();
        // Only the phone, the triple's third item, is sent for restore; the first and second items
        // are ignored.
        map.put("phone", textTriple.third);


        // This resolves to the Map overload below, not to this method, because the argument is a
        // Map.
        restore(map).enqueue(new RestoreCallback(this));
    }

    @Override
    public Call<Void> signUp(Map<String, String> map)
    {
        // The keepfinance.fns.url system property overrides the default host. The Call returns
        // Void, so the callback decides by status code alone.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("keepfinance.fns.url", "https://proverkacheka.nalog.ru:9999"))
                .client(createHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(AuthApi.class)
                .signUp(map);
    }

    @Override
    public Call<Void> restore(Map<String, String> map)
    {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("keepfinance.fns.url", "https://proverkacheka.nalog.ru:9999"))
                .client(createHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(AuthApi.class)
                .restore(map);
    }
}

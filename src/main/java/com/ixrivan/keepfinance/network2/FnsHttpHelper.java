package com.ixrivan.keepfinance.network2;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.ixrivan.keepfinance.data.summary.DocumentWrapper;
import com.ixrivan.keepfinance.network.SyncCallback;
import com.ixrivan.keepfinance.network.TicketApi;
import com.ixrivan.keepfinance.network.interceptor.BasicAuthInterceptor;
import com.ixrivan.keepfinance.network.interceptor.UnirestHeadersInterceptor;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Класс FnsHttpHelper
 */
public class FnsHttpHelper implements TicketApi {

    /**
     * Получатель результатов запроса
     */
    SyncCallback listener;
    /**
     * Логин для учетной записи ФНС
     */
    private String login;
    /**
     * Пароль для учетной записи ФНС
     */
    private String password;
    /**
     * Идентификатор кода 'неавторизованный запрос'
     */
    private final int forbiddenCode = 403;
    /**
     * Идентификатор кода 'ошибка сервера ФНС'
     */
    private final int serverErrorCode = 500;

    /**
     * Диапазон времени ожидания ответа (в милисекундах)
     */
    private final int timeoutMs = 20000;


    // -----------------------------------------------------------------------------------------------------------------------------

    /**
     * Создает помощник для запросов к сервису ФНС
     *
     * @param login
     * @param password
     * @param listener
     */
    public FnsHttpHelper(String login, String password, SyncCallback listener) {
        this.login = login;
        this.password = password;
        // listener stays package-private because FnsCallback reaches it through the helper.
        this.listener = listener;
    }


    // -----------------------------------------------------------------------------------------------------------------------------

    public boolean hasCredentials() {
        return !StringHelper.isEmpty(this.login) && !StringHelper.isEmpty(this.password);
    }


    /**
     * Создает клиент для взаимодействия с ресурсом
     *
     * @return OkHttpClient
     */
    private OkHttpClient createHttpClient() {
        // Connect and read each get 20000 ms. Interceptors run in the order added: basic auth from
        // login and password, then the extra headers. The client is rebuilt per request with the
        // credentials given to the constructor.
        return new OkHttpClient.Builder().
                readTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                connectTimeout(this.timeoutMs, TimeUnit.MILLISECONDS).
                addInterceptor(new BasicAuthInterceptor(this.login, this.password)).
                addInterceptor(new UnirestHeadersInterceptor()).
                build();
    }

    /**
     * Запрашивает данные чека
     *
     * @param fn номер фискального накопителя
     * @param fp фискальный признак документа
     * @param fd номер фискальный документа
     * @param s  сумма в документе
     */
    public void checkReceipt(String fn, String fd, String fp, String s) {
        // Arguments pass on positionally in the order fn, fd, fp, s, so fd must come before fp.
        // The outcome reaches listener through FnsCallback.
        getTicket(fn, fd, fp, s).enqueue(new FnsCallback(this));
    }

    @Override
    public Call<DocumentWrapper> getTicket(String fn, String fd, String fp, String s) {
        // A fresh Retrofit and client on every call; the base URL names a non-default port
        // explicitly.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("keepfinance.fns.url", "https://proverkacheka.nalog.ru:9999"))
                .client(createHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(TicketApi.class)
                .getTicket(fn, fd, fp, s);
    }
}

/*
 * Retrofit endpoint that fetches a fiscal ticket by driver and document number, sending the fiscal
 * sign and email as query parameters. The path is absolute from the base URL's root and keeps
 * literal "*" segments.
 */
package com.ixrivan.keepfinance.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.ixrivan.keepfinance.data.summary.DocumentWrapper;

public interface TicketApi {
    @GET("/v1/inns/*/kkts/*/" +
            "fss/{fiscDriverNumber}/tickets/{fiscDocumentNumber}")
    Call<DocumentWrapper> getTicket(@Path("fiscDriverNumber") String fiscDriverNumber,
                                    @Path("fiscDocumentNumber") String fiscDocumentNumber,
                                    @Query("fiscalSign") String fiscalSign,
                                    @Query("sendToEmail") String email);
}

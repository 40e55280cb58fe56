/*
 * Callbacks that report a ticket load's outcome: the loaded document, or no connection, error,
 * cancellation or failure.
 */
package com.ixrivan.keepfinance.network;

import com.ixrivan.keepfinance.data.summary.DocumentWrapper;

public interface SyncCallback {
    void onTicketLoaded(DocumentWrapper ticket);
    void onNoInternetConnection();
    void onError();
    void onCancel();
    void onLoadFailed();
}

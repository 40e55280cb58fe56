package com.ixrivan.keepfinance.network;

/**
 * Receives the outcome of an FNS registration or restore request.
 */
public interface PresenterView {
    void onRegistered();

    void onRestored();

    /**
     * 409 on signup.
     */
    void onUserExists();

    /**
     * 404 on restore.
     */
    void onUserNotFound();

    /**
     * 400.
     */
    void onWrongRequest();

    /**
     * 500 or a timeout.
     */
    void onServiceUnavailable();

    /**
     * The host could not be resolved.
     */
    void onNoInternetConnection();

    /**
     * Any other code or failure.
     */
    void onError();
}

/*
 * Receives a single result value of type T once it is available.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ResultListener<T> {
    void onResult(T value);
}

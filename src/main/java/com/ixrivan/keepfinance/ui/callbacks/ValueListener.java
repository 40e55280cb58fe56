/*
 * Receives a single value of type T from whatever produces it.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ValueListener<T> {
    void onValue(T value);
}

/*
 * Supplies a value of type T on demand, taking no arguments.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface Provider<T> {
    T provide();
}

/*
 * Receives the object of type T that was just selected.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface SelectListener<T> {
    void onSelect(T obj);
}

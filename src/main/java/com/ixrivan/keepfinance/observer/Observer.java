/*
 * Callback for Observable: receives a tag naming the change and an optional payload.
 */
package com.ixrivan.keepfinance.observer;

public interface Observer {
    void onChanged(String tag, Object data);
}

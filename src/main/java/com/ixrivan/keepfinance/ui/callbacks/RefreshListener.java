/*
 * Callback with no arguments that asks the implementer to refresh its data.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface RefreshListener {
    void onRefresh();
}

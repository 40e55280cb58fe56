package com.ixrivan.keepfinance.ui.callbacks;

/**
 * Called after a currency has been picked.
 */
public interface PrepareListener {
    void onCurrencyChanged();
}

package com.ixrivan.keepfinance.ui.callbacks;

/**
 * Callback with no arguments, run before the main work starts.
 */
public interface PrepareListener {
    void onPrepare();
}

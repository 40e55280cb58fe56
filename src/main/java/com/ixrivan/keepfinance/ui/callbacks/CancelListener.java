/*
 * Callback invoked with no arguments when an operation is cancelled.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface CancelListener {
    void onCancel();
}

/*
 * Callback with no arguments, called once some task has been completed.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface DoneListener {
    void onDone();
}

/*
 * Callback with no arguments that is invoked for a save event.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface SaveListener {
    void onSave();
}

/*
 * Callback with no arguments, fired when some action takes place.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ActionListener {
    void onAction();
}

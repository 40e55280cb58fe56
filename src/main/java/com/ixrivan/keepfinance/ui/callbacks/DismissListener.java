/*
 * Callback with no arguments, called when something is dismissed from view.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface DismissListener {
    void onDismiss();
}

/*
 * Paired callbacks, told when something is shown and when it is hidden.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ShowHideListener {
    void onShow();
    void onHide();
}

/*
 * Receives the new boolean state when a toggle switches on or off.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ToggleListener {
    void onToggle(boolean value);
}

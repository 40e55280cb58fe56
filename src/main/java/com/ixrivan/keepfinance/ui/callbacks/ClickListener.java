/*
 * Callback with no arguments for a click, without the view involved.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface ClickListener {
    void onClick();
}

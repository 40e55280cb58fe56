package com.ixrivan.keepfinance.ui.callbacks;

/**
 * isActive lets callers skip reset when there is nothing to clear.
 */
public interface Resettable {
    boolean isActive();
    void reset();
}

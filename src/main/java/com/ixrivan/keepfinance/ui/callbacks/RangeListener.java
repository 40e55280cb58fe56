package com.ixrivan.keepfinance.ui.callbacks;

/**
 * Reports the new bounds as two ints, lower bound first.
 */
public interface RangeListener {
    void onRangeChanged(int min, int max);
}

/*
 * Lets a caller read a numeric amount from the implementing object.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface AmountProvider {
    double getAmount();
}

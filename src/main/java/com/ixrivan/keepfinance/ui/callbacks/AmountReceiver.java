/*
 * Lets a caller push a numeric amount into the implementing object.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface AmountReceiver {
    void setAmount(double amount);
}

/*
 * Describes a transfer between two currencies, with a sum on each side, a hook to recompute the
 * converted sum, and a way to reset both sums.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.domain.Currency;

public interface TransferAmounts {
    Currency getFromCurrency();
    void setFromSum(double value);
    Currency getToCurrency();
    void setToSum(double value);
    double getFromSum();
    double getToSum();
    void recalcConvertedValue();
    void resetAmounts();
}

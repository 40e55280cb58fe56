/*
 * Object that stores a Currency which callers can set and read back.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.Currency;

public interface CurrencyHolder {
    void setCurrency(Currency currency);
    Currency getCurrency();
}

/*
 * Read access to the name, icon, colour and currency shown for a balance-carrying item, plus a
 * plain numeric balance that can be overwritten.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.domain.Currency;

public interface NameIconCurrencyBalance {

    Currency getCurrency();
    String getIcon();
    int getColor();
    String getName();

    double getBalance();
    void setBalance(double newBalance);
}

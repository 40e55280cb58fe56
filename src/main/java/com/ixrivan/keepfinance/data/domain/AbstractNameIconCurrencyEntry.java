package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;

/**
 * A named entry with an icon and colour that keeps its sums in one currency.
 */
public abstract class AbstractNameIconCurrencyEntry extends AbstractNameIconEntry implements CurrencyHolder {
    public Currency currency;

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getNameWithCurrency() {
        return currency == null ? name : name + " (" + currency.currencyCode + ")";
    }
}

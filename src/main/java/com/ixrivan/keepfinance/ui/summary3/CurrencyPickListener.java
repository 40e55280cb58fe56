/*
 * Receives the index chosen in the currency picker and applies the currency at that index of the
 * list given at construction. It records the index, sets the currency on the holder and, if
 * present, as the pair's source currency. It then refreshes the selector text and notifies any
 * change listener. The value must be a valid index into that list.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class CurrencyPickListener implements ValueListener<Integer> {
    final CurrencySelector selector;
    final ArrayList list;

    CurrencyPickListener(CurrencySelector selector, ArrayList list) {
        this.selector = selector;
        this.list = list;
    }

    @Override
    public void onValue(Integer value) {
        selector.selectedIndex = value;
        Currency currency = (Currency) list.get(value);
        selector.currencyProvider.setCurrency(currency);
        if (selector.currencyPair != null) {
            selector.currencyPair.fromCurrency = currency;
        }
        selector.refreshText();
        if (selector.changeListener != null) {
            selector.changeListener.onCurrencyChanged();
        }
    }
}

/*
 * Receives the changed item as a NameIconCurrencyBalance whenever it changes.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;

public interface ItemListener {
    void onItemChanged(NameIconCurrencyBalance item);
}

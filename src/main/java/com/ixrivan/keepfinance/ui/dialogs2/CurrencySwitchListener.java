/*
 * Flipping the currency switch stores the new value in the owner's settings.all and rebuilds the
 * checklist so its rows reflect it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ToggleListener;

class CurrencySwitchListener implements ToggleListener {

    final CurrencySelectionDialog owner;

    CurrencySwitchListener(CurrencySelectionDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onToggle(boolean value) {

        owner.settings.all = value;
        owner.refreshList();
    }
}

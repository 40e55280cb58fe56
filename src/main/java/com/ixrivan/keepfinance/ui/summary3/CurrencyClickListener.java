/*
 * Click handler for the currency selector's text view; it opens the owning CurrencySelector's
 * picker.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class CurrencyClickListener implements View.OnClickListener {
    final CurrencySelector selector;

    CurrencyClickListener(CurrencySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.showPicker();
    }
}

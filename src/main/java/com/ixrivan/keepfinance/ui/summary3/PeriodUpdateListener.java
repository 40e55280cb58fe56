/*
 * Receives the period edited in the settings dialog, has the panel's period manager store it, then
 * redraws the card list so the change shows at once.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;

class PeriodUpdateListener implements SelectListener<CreditCardPurchasePeriod> {
    final CreditCardsPanel panel;

    PeriodUpdateListener(CreditCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelect(CreditCardPurchasePeriod item) {
        panel.creditData.updatePeriod(item);
        panel.adapter.notifyDataSetChanged();
    }
}

/*
 * Adapter callback for a purchase-period row: for any action, it asks the owning CreditCardsPanel
 * to show the options dialog for that period.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class PeriodClickListener implements ViewBinder<CreditCardPurchasePeriod> {
    final CreditCardsPanel panel;

    PeriodClickListener(CreditCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAction(View v, CreditCardPurchasePeriod purchasePeriod, ItemAction action) {
        panel.showPeriodActions(purchasePeriod);
    }
}

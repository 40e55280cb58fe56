/*
 * Click handler tied to one purchase period row. On a click it passes the view, the period and
 * ItemAction.Click to the owning card holder's current listener, and does nothing while no
 * listener is set.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class CreditCardPeriodClickListener implements View.OnClickListener {
    final CreditCardHolder owner;
    final CreditCardPurchasePeriod period;

    CreditCardPeriodClickListener(CreditCardHolder owner,
                                  CreditCardPurchasePeriod period) {
        this.owner = owner;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemAction(v, period, ItemAction.Click);
        }
    }
}

/*
 * Stores the chosen profit on the edited reminder, lets applyProfit copy its replenish schedule
 * and currency, then redraws the income selector; a null profit is stored, but applyProfit then
 * changes nothing.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ProfitSelectionListener implements ValueListener<Profit> {
    final ReminderEditFragment fragment;

    ProfitSelectionListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Profit value) {
        fragment.entry.profitToIncrease = value;
        fragment.applyProfit();
        fragment.refreshProfitSelector();
    }
}

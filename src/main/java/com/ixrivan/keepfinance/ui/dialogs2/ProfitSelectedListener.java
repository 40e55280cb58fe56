/*
 * Applies a picked profit to the income editor: labels take the new profit as their source and the
 * category selector is rebound. Unless the income came from SMS and the profit has a replenish
 * account, that account becomes the income's account, the rate's target is set to the profit's
 * currency and updateAccount refreshes. A null profit skips the account step.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ProfitSelectedListener implements ValueListener<Profit> {
    final IncomeEditor editor;

    ProfitSelectedListener(IncomeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onValue(Profit val) {
        editor.income.profit = val;
        if (editor.labelsSelector != null)
            editor.labelsSelector.setLabelSource(editor.income.profit);
        editor.updateProfit();
        if (editor.income.profit != null && editor.income.profit.replenishAccount != null && !this.editor.income.isFromSms) {
            editor.income.defaultReplenishAccount = editor.income.profit.replenishAccount;
            editor.currencyRate.toCurrency = val.currency;
            editor.updateAccount();
        }
    }
}

/*
 * Click callback for a paired outcome and income. It reverts the outcome's balance effect, then
 * the income's, and only after both reverts confirms the SMS holder's operation.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;

class OutcomeIncomeCallback implements ClickListener{
    final SmsParserViewHolder holder;
    final Outcome outcome;
    final Income income;
    OutcomeIncomeCallback(SmsParserViewHolder holder, Outcome outcome, Income income) {
        this.holder=holder;
        this.outcome=outcome;
        this.income=income;
    }

    @Override
    public void onClick() {
        holder.revertOutcomeBalance(outcome);
        holder.revertIncomeBalance(income);
        holder.confirmOperation();
    }
}

/*
 * Click callback that first reverts the given outcome's effect on the balance through the SMS
 * holder, then confirms the holder's operation.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;

class OutcomeCallback implements ClickListener{
    final SmsParserViewHolder holder;
    final Outcome outcome;
    OutcomeCallback(SmsParserViewHolder holder, Outcome outcome) {
        this.holder=holder;
        this.outcome=outcome;
    }

    @Override
    public void onClick() {
        holder.revertOutcomeBalance(outcome);
        holder.confirmOperation();
    }
}

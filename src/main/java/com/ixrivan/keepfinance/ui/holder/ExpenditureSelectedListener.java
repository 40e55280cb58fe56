/*
 * Applies a newly picked expenditure to an SMS row.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExpenditureSelectedListener implements ValueListener<Expenditure>{
    final SmsParserViewHolder holder;

    ExpenditureSelectedListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onValue(Expenditure value) {
        // Acts only when nothing was chosen yet or a different entry was picked; picking the same
        // entry again changes nothing, so the previous operation is not reverted needlessly.
        if (holder.entry.tempSmsExpenditure == null || !holder.entry.tempSmsExpenditure.isSameEntry(value)) {
            holder.revertPreviousOperation();
            holder.entry.tempSmsExpenditure = value;
            ImageUtils.setIconWithTint(holder.itemView.getContext(), holder.icon, holder.entry.tempSmsExpenditure.icon, holder.entry.tempSmsExpenditure.color);
            holder.nameText.setText(holder.entry.tempSmsExpenditure.name);
            holder.entry.tempSmsOutcome.expenditure = holder.entry.tempSmsExpenditure;
            // Ordering matters: the outcome must point at the new expenditure before its resulting
            // amount is recalculated and the outcome is re-saved.
            holder.entry.tempSmsOutcome.calcResultMoneyToExpenditure();
            holder.resaveOutcome();
        }
    }
}

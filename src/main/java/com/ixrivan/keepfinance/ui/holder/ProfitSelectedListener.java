/*
 * Applies a newly picked profit to an SMS row.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ProfitSelectedListener implements ValueListener<Profit>{
    final SmsParserViewHolder holder;

    ProfitSelectedListener(SmsParserViewHolder holder) {
       this.holder=holder;
    }

    @Override
    public void onValue(Profit value) {
        // Acts only when nothing was chosen yet or a different entry was picked; reselecting the
        // same profit leaves everything untouched.
        if (holder.entry.tempSmsProfit == null || !holder.entry.tempSmsProfit.isSameEntry(value)) {
            holder.revertPreviousOperation();
            holder.entry.tempSmsProfit = value;
            ImageUtils.setIconWithTint(holder.itemView.getContext(), holder.icon, holder.entry.tempSmsProfit.icon, holder.entry.tempSmsProfit.color);
            holder.nameText.setText(holder.entry.tempSmsProfit.name);
            holder.entry.tempSmsIncome.profit = holder.entry.tempSmsProfit;
            // The income must point at the new profit before its resulting amount is recalculated
            // and the income is re-saved.
            holder.entry.tempSmsIncome.calcResultMoneyToAccount();
            holder.resaveIncome();
        }
    }
}

/*
 * Applies a toggle of the transfer switch to the row's entry as takeFromPreviousMonth and
 * refreshes only the to-next-month text; no item listener is notified.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.rey.material.widget.Switch;

class TransferSwitchListener implements Switch.OnCheckedChangeListener {
    final BudgetTransferHolder holder;


    TransferSwitchListener(BudgetTransferHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        holder.entry.takeFromPreviousMonth = checked;
        holder.bindToTransfer();
    }
}

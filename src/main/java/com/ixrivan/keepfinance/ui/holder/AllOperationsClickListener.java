/*
 * Reports a click on a day report row's all-operations view to the row's ViewBinder as ActionTwo,
 * with the report held at click time.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

class AllOperationsClickListener implements View.OnClickListener {
    final DayReportItemHolder holder;

    AllOperationsClickListener(DayReportItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemAction(v, holder.report, ItemAction.ActionTwo);
    }
}

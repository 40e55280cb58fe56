/*
 * Reports a click on a day report row's show-report view to the row's ViewBinder as ActionOne,
 * with the report held at click time.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

class ShowReportClickListener implements View.OnClickListener {
    final DayReportItemHolder holder;

    ShowReportClickListener(DayReportItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemAction(v, holder.report, ItemAction.ActionOne);
    }
}

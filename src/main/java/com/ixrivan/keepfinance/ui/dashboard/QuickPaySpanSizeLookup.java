/*
 * Sets grid widths for the quick-pay grid: Separator and Fake items span the full row, and every
 * other item takes one column.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.support.v7.widget.GridLayoutManager;

import com.ixrivan.keepfinance.data.domain.enums.QuickPaymentKindEnum;

class QuickPaySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DashboardQuickPayFragment parent;

    QuickPaySpanSizeLookup(DashboardQuickPayFragment parent) {
        this.parent = parent;
    }

    @Override
    public int getSpanSize(int position) {
        // Reads the parent's adapter and layout manager fields on each call, so it uses whatever
        // instances the fragment currently holds.
        QuickPaymentKindEnum kind = parent.adapter.getItemKind(position);
        if (kind == QuickPaymentKindEnum.Separator) {
            return parent.layoutManager.getSpanCount();
        }
        if (kind == QuickPaymentKindEnum.Fake) {
            return parent.layoutManager.getSpanCount();
        }
        return 1;
    }
}

/*
 * Keeps a by-day page's empty state in step with its list: whenever the adapter reports a full
 * data change, the fragment updates its empty-state display.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v7.widget.RecyclerView;

class ReportDataObserver extends RecyclerView.AdapterDataObserver {
    final ByDayReportFragment2 fragment;

    ReportDataObserver(ByDayReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        fragment.updateEmptyState();
    }
}

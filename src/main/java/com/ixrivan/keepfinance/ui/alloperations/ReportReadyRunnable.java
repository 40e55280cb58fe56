/*
 * Runs on the UI thread once a by-day report has arrived. It builds a fresh calendar adapter from
 * the per-day items, sets the message, installs the adapter and updates the empty state.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.ui.adapter.ByDayCalendarAdapter;

class ReportReadyRunnable implements Runnable {
    final ByDayReportFragment2 fragment;

    ReportReadyRunnable(ByDayReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter = new ByDayCalendarAdapter(fragment.getItemActionListener(), fragment.buildPeriods());
        // When there are no real items, the building message is shown.
        boolean adapterIsEmpty = !fragment.adapter.hasRealItems();
        fragment.showProgressText(adapterIsEmpty);
        fragment.itemsView.setAdapter(fragment.adapter);
        fragment.updateEmptyState();
    }
}

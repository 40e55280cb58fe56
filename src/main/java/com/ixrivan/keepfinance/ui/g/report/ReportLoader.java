package com.ixrivan.keepfinance.ui.g.report;

import android.os.Handler;

/**
 * Builds the report off the handler's thread, then signals the handler, which does the view work.
 */
class ReportLoader implements Runnable
{
    final ReportFragment fragment;
    final Handler handler;

    ReportLoader(ReportFragment fragment, Handler handler)
    {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        fragment.prepareLoading();
        fragment.report = fragment.dataManager.getRepositories().reports.build(
                fragment.dataManager.getOwner(),
                fragment.dataManager.getWallets(),
                fragment.dataManager.getProfits(),
                fragment.dataManager.getDeposits(),
                fragment.dataManager.getCredits(),
                fragment.dateFrom,
                fragment.dateTo,
                fragment.refreshRequired);
        // Cleared only after build returns, so a requested refresh applies to exactly this one
        // build.
        fragment.refreshRequired = false;
        // Notify the UI thread that the report is built
        handler.sendEmptyMessage(0);
    }
}

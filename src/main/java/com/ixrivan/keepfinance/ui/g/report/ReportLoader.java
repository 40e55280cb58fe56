/*
 * Builds the general balance report for the wallet and the fragment's date range, then signals the
 * fragment's handler so ReportHandler updates the views.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.os.Handler;

class ReportLoader implements Runnable
{
    final DynamicRangeReportFragment fragment;
    final Handler handler;

    ReportLoader(DynamicRangeReportFragment fragment, Handler handler)
    {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        fragment.prepareData();
        fragment.report = fragment.dataManager.getDataManager().balanceService.getGeneralBalanceDynamic(
                fragment.dataManager.getWallet(),
                fragment.dataManager.getProfits(),
                fragment.dataManager.getAllExpenditures(),
                fragment.dataManager.getDepositAccounts(),
                fragment.dataManager.getCreditAccounts(),
                fragment.startDate,
                fragment.endDate,
                fragment.reloading);
        // This build consumes reloading and clears it, so only the load right after a rebuild
        // request passes true; date changes reload with false.
        fragment.reloading = false;
        // Notify the UI thread that the report is built
        handler.sendEmptyMessage(0);
    }
}

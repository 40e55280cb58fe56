/*
 * Runnable job that loads the cached wallet's expenditures and profits and fetches the operations
 * between the start and end dates. It builds a PeriodData summary over them using the given items.
 * The result is stored in the cache's summaryReport field and also sent as the payload of
 * SUMMARY_REPORT_OPERATIONS_BUILT_TAG, so observers can use it without reading the cache.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.summary.PeriodData;

import java.util.ArrayList;
import java.util.Date;

class SummaryReportTask implements Runnable{
    final WalletDataCache observable;
    final Date startDate;
    final Date endDate;
    /**
     * Raw list passed unchanged to PeriodData; its element type is not fixed here.
     */
    final ArrayList items;

    SummaryReportTask(WalletDataCache observable, Date startDate, Date endDate, ArrayList items) {
        this.observable = observable;
        this.startDate = startDate;
        this.endDate = endDate;
        this.items = items;
    }

    @Override
    public void run() {
        ArrayList<Expenditure> expenditures = observable.getAllExpenditures();
        ArrayList<Profit> profits = observable.getProfits();
        ArrayList<Operation> operations = observable.getDataManager().operationService.getOperationsBetween(observable.getWallet(), observable.getCurrentWalletAccounts(), expenditures, profits, startDate, endDate);
        observable.summaryReport = new PeriodData(observable.getWallet(), operations, expenditures, profits, startDate, endDate, items);
        observable.notifyChanged("SUMMARY_REPORT_OPERATIONS_BUILT_TAG", observable.summaryReport);
    }
}

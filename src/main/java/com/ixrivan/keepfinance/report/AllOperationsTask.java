/*
 * Runnable job that reads the cached wallet's expenditures and profits and asks the operation
 * service for the operations between the two dates. It wraps them in a filtered, by-date list
 * stored as the cache's pending report, then notifies observers with ALL_OPERATIONS_BUILT_TAG and
 * a null payload.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;

import java.util.ArrayList;
import java.util.Date;

class AllOperationsTask implements Runnable{
    final WalletDataCache observable;
    final Date startDate;
    final Date endDate;
    final OperationsFilter filter;


    AllOperationsTask(WalletDataCache observable, Date startDate, Date endDate, OperationsFilter filter) {
        this.observable = observable;
        this.startDate = startDate;
        this.endDate = endDate;
        this.filter = filter;
    }

    @Override
    public void run() {
        ArrayList<Expenditure> expenditures = observable.getAllExpenditures();
        ArrayList<Profit> profits = observable.getProfits();
        ArrayList<Operation> operations = observable.getDataManager().operationService.getOperationsBetween(observable.getWallet(), observable.getCurrentWalletAccounts(), expenditures, profits, startDate, endDate);
        // The result travels through the shared pendingReport field, not the notification payload,
        // so observers must read that field once the tag arrives; WalletOperationsTask writes the
        // same field with the same tag.
        observable.pendingReport = new OperationsListByDate(observable.getWallet(), operations, expenditures, profits, filter);
        observable.notifyChanged("ALL_OPERATIONS_BUILT_TAG", null);
    }
}

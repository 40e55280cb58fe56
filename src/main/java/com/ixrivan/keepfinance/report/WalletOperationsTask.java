/*
 * Runnable job that lists the operations for one child of an entry in the wallet it is given. It
 * loads that wallet's expenditures, active profits and active accounts, and asks the operation
 * service for operations by child. It then stores an unfiltered by-date list as the cache's
 * pending report and sends ALL_OPERATIONS_BUILT_TAG.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;

import java.util.ArrayList;

class WalletOperationsTask implements Runnable{
    final WalletDataCache observable;
    final Wallet wallet;
    final AbstractEntry entry;
    final ChildKindEnum childKind;
    /**
     * Set from the constructor's childIndex and passed unchanged to getOperationsByChild.
     */
    final int lastNumber;

    WalletOperationsTask(WalletDataCache observable, Wallet wallet, AbstractEntry entry, ChildKindEnum childKind, int childIndex) {
        this.observable = observable;
        this.wallet = wallet;
        this.entry = entry;
        this.childKind = childKind;
        this.lastNumber = childIndex;
    }

    @Override
    public void run() {
        ArrayList<Expenditure> expenditures = observable.dataManager.expenditureManager.getExpenditures(wallet);
        ArrayList<Profit> profits = observable.getActiveProfits(wallet);
        ArrayList<Operation> operations = observable.getDataManager().operationService.getOperationsByChild(wallet, entry, childKind, lastNumber, observable.getActiveAccounts(wallet), expenditures, profits);
        // The filter is null here, unlike AllOperationsTask, yet the tag is the same, so a
        // listener for that tag cannot tell which task filled pendingReport.
        observable.pendingReport = new OperationsListByDate(wallet, operations, expenditures, profits, null);
        observable.notifyChanged("ALL_OPERATIONS_BUILT_TAG", null);
    }
}

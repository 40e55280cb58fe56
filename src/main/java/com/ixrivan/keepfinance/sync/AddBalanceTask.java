/*
 * Posts the operations a wallet adds to the visible list. When run, it asks SyncRecordsManager for
 * the wallet's to-add operation items. It keeps only those matching the current filter held by
 * DataSyncController's dataHolder, and sends one ToAdd update per match under the wallet-balance
 * tag.
 */
package com.ixrivan.keepfinance.sync;

import java.util.List;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;

class AddBalanceTask implements Runnable {

    final DataSyncController hub;
    final SyncRecordsManager calculator;
    final Wallet wallet;

    AddBalanceTask(DataSyncController hub, SyncRecordsManager calculator, Wallet wallet) {
        this.hub = hub;
        this.calculator = calculator;
        this.wallet = wallet;
    }

    @Override
    public void run() {
        // If this list is empty, no notification is sent.
        List<OperationTreeItem> toAdd = calculator.getToAddOperations(wallet);
        for (OperationTreeItem item : toAdd) {
            // The filter is re-read for each item, so each item is tested against whatever filter
            // the holder returns at that moment.
            if (item.matchesFilter(hub.dataHolder.getFilter()))
                hub.dataHolder.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, item.collectOperations(), null));
        }
    }
}

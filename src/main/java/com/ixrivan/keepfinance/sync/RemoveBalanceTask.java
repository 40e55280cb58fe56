/*
 * Tells listeners which operations to drop when a wallet's balance data is removed. It sends a
 * single ToRemove update under the same tag that AddBalanceTask uses.
 */
package com.ixrivan.keepfinance.sync;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;

class RemoveBalanceTask implements Runnable {

    final DataSyncController hub;
    final SyncRecordsManager calculator;
    final Wallet wallet;

    RemoveBalanceTask(DataSyncController hub, SyncRecordsManager calculator, Wallet wallet) {
        this.hub = hub;
        this.calculator = calculator;
        this.wallet = wallet;
    }

    @Override
    public void run() {
        // Unlike AddBalanceTask, it applies no filter and always sends exactly one update, even
        // when the removal list is empty.
        OperationsListUpdate data = new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, calculator.getToRemoveOperations(wallet));
        hub.dataHolder.notifyChanged("WALLET_BALANCE_CHANGED_TAG", data);
    }
}

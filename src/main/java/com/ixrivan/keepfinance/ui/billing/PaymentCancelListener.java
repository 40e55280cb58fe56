/*
 * Handles a click on the cancel action of a payment message. It cancels the draft's operation
 * through the transfer cancel call, then notifies the wallet data cache under the balance-changed
 * tag with a ToRemove update for that operation, and shows the cancelled toast.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;
import java.util.List;

final class PaymentCancelListener implements View.OnClickListener {

    final WalletDataCache dataHost;
    final TransferDraft row;
    final Context context;

    PaymentCancelListener(WalletDataCache dataHost, TransferDraft row, Context context) {
        this.dataHost = dataHost;
        this.row = row;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Same service call as MoveCancelListener; only the message that creates each listener
        // differs.
        dataHost.getDataManager().operationService.cancelTransfer(row.operationItem, dataHost.getUserAccount());
        ArrayList<OperationTreeItem> removeOp = new ArrayList<>();
        removeOp.add(row.operationItem);
        dataHost.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, removeOp));
        OperationNotifier.showCancelledToast(context);
    }
}

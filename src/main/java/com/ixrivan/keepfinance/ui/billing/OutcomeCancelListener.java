/*
 * Handles a click on the cancel action of an outcome message. It cancels the outcome's previous
 * operation through the operation service. It then notifies the wallet data cache under the
 * balance-changed tag with a ToRemove update holding that operation, and shows the cancelled
 * toast.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;
import java.util.List;

final class OutcomeCancelListener implements View.OnClickListener {

    final WalletDataCache dataHost;
    final Outcome outcome;
    final Context context;

    OutcomeCancelListener(WalletDataCache dataHost, Outcome outcome, Context context) {
        this.dataHost = dataHost;
        this.outcome = outcome;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dataHost.getDataManager().operationService.cancelOutcome(outcome.previousOperationInfo, dataHost.getUserAccount());
        // The removal list holds the same item just cancelled; it is built only after the cancel
        // call returns.
        ArrayList<OperationTreeItem> removeOp = new ArrayList<>();
        removeOp.add(outcome.previousOperationInfo);
        dataHost.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, removeOp));
        OperationNotifier.showCancelledToast(context);
    }
}

/*
 * Handles a click on the cancel action of an income message. It asks the operation service to
 * cancel the distribution recorded in the income's previous operation info. It then tells the
 * wallet data cache, under the balance-changed tag, to remove that one operation from operation
 * lists, and shows the cancelled toast.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;
import java.util.List;

final class IncomeCancelListener implements View.OnClickListener {

    final WalletDataCache dataHost;
    final Income income;
    final Context context;

    IncomeCancelListener(WalletDataCache dataHost, Income income, Context context) {
        this.dataHost = dataHost;
        this.income = income;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The third argument is passed as null here.
        dataHost.getDataManager().operationService.cancelIncomeDistribution(income.previousOperationInfo, dataHost.getUserAccount(), null);
        // A one-item list wrapped in a ToRemove update with a null second argument; it is built
        // only after the cancel call returns.
        ArrayList<OperationTreeItem> removeOp = new ArrayList<>();
        removeOp.add(income.previousOperationInfo);
        dataHost.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, removeOp));
        OperationNotifier.showCancelledToast(context);
    }
}

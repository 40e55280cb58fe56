/*
 * Handles a pick in the new-operation menu: it closes the menu dialog, then starts the add flow
 * chosen by the item's numeric id.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class MenuActionListener implements ViewBinder<NamedIconItem> {
    final AllOperationsFragment fragment;

    MenuActionListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, NamedIconItem item, ItemAction mode) {
        // The dialog is dismissed for every pick, even an id with no matching case.
        if (fragment.newOperationDialog != null)
            fragment.newOperationDialog.dismiss();

        // Ids map to flows as follows: 1 outcome, 2 profit, 3 general pay, 4 deposit, 5 credit
        // pay. Any other id only closes the dialog.
        switch (item.getId()) {
            case 1:
                fragment.showAddOutcome();
                break;

            case 2:
                fragment.showAddProfit();
                break;
            case 4:
                fragment.showAddDeposit();
                break;
            case 5:
                fragment.showCreditPay();
                break;
            case 3:
                fragment.showGeneralPay();
                break;
        }
    }
}

/*
 * Runs when a money box transfer is confirmed: it applies the allocated amounts to the money box
 * balances, then forwards a positive action to the caller's dialog listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class ConfirmDistributionListener implements DoneListener {
    final MoneyBoxTransferDialog dialog;
    /**
     * One-element array filled by the code that builds the dialog: 1 when putting money in, -1
     * when taking it out.
     */
    final int[] sign;
    final DialogListener callback;

    ConfirmDistributionListener(MoneyBoxTransferDialog dialog, int[] sign, DialogListener callback) {
        this.dialog = dialog;
        this.sign = sign;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        //update money box balances
        for (MoneyBoxAllocation item : this.dialog.view.transfer.moneyBoxAllocations) {
            // Example: sign -1 and an allocation of 50 lower that box's balance by 50.
            item.moneyBox.balance += sign[0]*item.allocated;
        }

        //next handlers
        callback.onDialogAction(DialogAction.POSITIVE);
    }
}

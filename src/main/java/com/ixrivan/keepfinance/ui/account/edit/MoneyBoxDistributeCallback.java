/*
 * Applies a finished money box distribution: each active box's balance is set to its allocated
 * amount and announced as EDIT_MONEY_BOX_TAG, which DepositMoneyBoxListFragment uses to update its
 * rows.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxTransferDialog;

class MoneyBoxDistributeCallback implements DoneListener {

    private final DepositAccountEditor editor;
    private final MoneyBoxTransferDialog dialog;

    MoneyBoxDistributeCallback(DepositAccountEditor editor, MoneyBoxTransferDialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onDone() {
        for (MoneyBoxAllocation allocation : dialog.view.transfer.moneyBoxAllocations) {
            // Boxes that are not active are skipped. The allocation replaces the balance rather
            // than adding to it, so a box holding 200 that is allocated 500 ends at 500.
            if (allocation.moneyBox.status == ActiveStatusEnum.Active) {
                allocation.moneyBox.balance = allocation.allocated;
                editor.dataManager.notifyChanged("EDIT_MONEY_BOX_TAG", allocation.moneyBox);
            }
        }
    }
}

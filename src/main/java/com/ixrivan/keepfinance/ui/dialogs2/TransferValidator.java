/*
 * Checks a transfer draft before confirmation and stops at the first problem: no source account,
 * no destination account, a zero source amount, and then a transfer where neither wallet is the
 * current one. Each of the first three shows a snackbar on the presenter's view. For example, a
 * draft with a source but no destination gets the select_account_to message, and its amount is
 * never checked.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class TransferValidator implements Validator {
    final TransferController controller;

    TransferValidator(TransferController controller) {
        this.controller = controller;
    }

    @Override
    public boolean check() {
        TransferDraft operation = controller.presenter.getOperation();
        if (operation.fromAccount == null) {
            SnackbarHelper.showMessageRes(controller.presenter.createView(), R.string.select_account_from);
            return false;
        }
        if (operation.toAccount == null) {
            SnackbarHelper.showMessageRes(controller.presenter.createView(), R.string.select_account_to);
            return false;
        }
        if (operation.sourceAmount == 0) {
            SnackbarHelper.showMessageRes(controller.presenter.createView(), R.string.enter_sum);
            return false;
        }
        // This case shows an OK-only dialog naming both wallets and returns false, so such a
        // transfer cannot be confirmed from this dialog.
        if (controller.isNotCurrentWallet(operation)) {
            String message = controller.context.getString(R.string.transfer_for_not_current_wallet_warning);
            String formattedMessage = String.format(message, operation.fromAccount.wallet.getName(),
                    operation.toAccount.wallet.getName());
            DialogFactory.showOptionDialog(controller.context,
                    formattedMessage,
                    controller.context.getString(R.string.ok),
                    (ValueListener) null);
            return false;
        }
        return true;
    }
}

/*
 * Listens for the dialog button the user pressed. Only for the positive button does it apply the
 * stored income through the host controller; any other action does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

class PositiveConfirmCallback implements DialogListener {
    private final IncomeOperationController host;
    private final Income income;

    PositiveConfirmCallback(IncomeOperationController host, Income income) {
        this.host = host;
        this.income = income;
    }

    @Override
    public void onDialogAction(DialogAction button) {
        if (button == DialogAction.POSITIVE) {
            host.applyOperation(income);
        }
    }
}

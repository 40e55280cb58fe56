/*
 * Handles the Save button of BudgetSaveDialog. It first writes the plans through saveBudget and
 * only then broadcasts BUDGET_CURRENT_CHANGED with no payload, so the notification follows the
 * writes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class BudgetSaveCallback implements MaterialDialog.SingleButtonCallback {
    private final BudgetSaveDialog host;

    BudgetSaveCallback(BudgetSaveDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        host.saveBudget();
        host.app.notifyChanged("BUDGET_CURRENT_CHANGED", null);
    }
}

/*
 * Button callback used by the strategy period report whose click handler does nothing; the stored
 * owner is never read here.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class EmptyDialogCallback implements MaterialDialog.SingleButtonCallback {

    final StrategyPeriodReport owner;

    EmptyDialogCallback(StrategyPeriodReport owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

    }
}

/*
 * Handles the answer to the over-limit dialog from isValid.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class MoneyBoxDialogCallback  implements ValueListener<DialogAction> {
    final double balance;
    final AccountMoneyBoxEditFragment fragment;

    MoneyBoxDialogCallback(AccountMoneyBoxEditFragment fragment, double balance) {
        this.fragment = fragment;
        this.balance = balance;
    }


    @Override
    public void onValue(DialogAction which) {
        // Only the positive button acts: it sets the box balance to the available maximum and
        // redraws the fields. Any other answer changes nothing.
        switch (which) {
            case POSITIVE:
                fragment.editValue.balance = balance;
                fragment.refreshViews();
                break;
        }
    }
}

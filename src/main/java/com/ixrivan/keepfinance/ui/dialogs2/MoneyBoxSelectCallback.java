/*
 * The selection listener the money-box picker puts on its list. A row choice closes the dialog, if
 * it is shown, and hands off to applySelection. onClose does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;

class MoneyBoxSelectCallback implements ClosableEntryListener<AccountMoneyBox> {
    final MoneyBoxPickerDialog owner;

    MoneyBoxSelectCallback(MoneyBoxPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onEntryChanged(AccountMoneyBox moneyBox) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        owner.applySelection();
    }
}

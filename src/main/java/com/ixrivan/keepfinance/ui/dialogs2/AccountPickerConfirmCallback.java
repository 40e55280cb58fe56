/*
 * OK handler for AccountPickerDialog: it reads the selection from the dialog's account list and
 * passes it to the dialog's callback, and it does nothing when no account is selected.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class AccountPickerConfirmCallback implements DoneListener {

    final AccountPickerDialog owner;

    AccountPickerConfirmCallback(AccountPickerDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onDone() {

        Account selectedAccount = owner.accountList.getSelectedEntry();
        if (selectedAccount != null) {
            owner.callback.onValue(selectedAccount);
        }
    }
}

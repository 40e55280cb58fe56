/*
 * OK handler for AccountSelectDialog. When the owner's list fragment is in fixed mode, it passes
 * the whole item list to accountsCallback; otherwise it passes the selected account to listener. A
 * null list or selection is dropped without a call.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

import java.util.ArrayList;

class AccountPickerOkCallback implements DoneListener {

    final AccountSelectDialog owner;

    AccountPickerOkCallback(AccountSelectDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onDone() {
        if (owner.listFragment.isFixed()) {
            ArrayList<Account> items = owner.listFragment.getItems();
            if (items != null) {
                owner.accountsCallback.onValue(items);
            }
        } else {
            Account selectedEntry = (Account) owner.listFragment.getSelectedEntry();
            if (selectedEntry != null) {
                owner.listener.onValue(selectedEntry);
            }
        }
    }
}

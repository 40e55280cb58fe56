/*
 * Receives the account picked in the dialog that AccountClickListener opened and stores it as the
 * edited profit's replenish account. It reaches the fragment through that click listener.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountSelectListener implements ValueListener<Account> {
    final AccountClickListener clickListener;

    AccountSelectListener(AccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onValue(Account value) {
        clickListener.fragment.editValue.replenishAccount = value;
        // The redrawn text names the account only when its status is Active.
        clickListener.fragment.updateAccountText();
    }
}

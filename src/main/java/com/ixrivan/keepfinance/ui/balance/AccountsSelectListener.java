/*
 * Takes the accounts chosen in the picker and hands them to the user balance editor, which stores
 * them on the entry and redraws the visible list.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class AccountsSelectListener implements ValueListener<ArrayList<Account>> {
    final CustomBalanceUserEditFragment fragment;

    AccountsSelectListener(CustomBalanceUserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(ArrayList<Account> value) {
        // Saving first means the entry and the shown list come from the same selection.
        fragment.saveIncludedAccounts(value);
        fragment.showAccountsList(value);
    }
}

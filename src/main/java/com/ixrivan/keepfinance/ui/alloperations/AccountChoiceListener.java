/*
 * Receives the account picked for a given list position. It shows that account's details on the
 * all-operations fragment, then asks the fragment's data manager to build the account's child
 * operations asynchronously, tagged with the stored index.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountChoiceListener implements ValueListener<Account> {
    final AllOperationsFragment fragment;
    final int index;

    AccountChoiceListener(AllOperationsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onValue(Account value) {
        // A null value leaves the fragment untouched.
        if (value != null) {
            fragment.showEntryInfo(value);
            fragment.dataManager.buildChildOperationsAsync(value.wallet, value, ChildKindEnum.Account, index);
        }

    }
}

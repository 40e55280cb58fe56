package com.ixrivan.keepfinance.ui.account.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

/**
 * Confirmation for the delete swipe.
 */
class DeleteConfirmCallback implements ValueListener<DialogAction> {


    final AccountsFragment owner;

    final Account account;

    DeleteConfirmCallback(AccountsFragment owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onValue(DialogAction action) {
        // The positive button marks the account Deleted through deleteAccount. Any other action
        // leaves it listed.
        if (action == DialogAction.POSITIVE) {
            owner.deleteAccount(account);
        }
    }
}

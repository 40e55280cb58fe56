/*
 * Holds the account from ArchivedAccountsFragment.confirmRestore until the dialog answers. Only
 * the positive button calls restoreAccount; any other answer leaves the account archived.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreConfirmCallback implements ValueListener<DialogAction> {


    final ArchivedAccountsFragment owner;

    final Account account;

    RestoreConfirmCallback(ArchivedAccountsFragment owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.restoreAccount(account);
        }
    }
}

/*
 * Runs deleteAllAccounts on the archive fragment only when the delete-all confirmation returns the
 * positive button; any other button leaves the archive as it is.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ArchiveConfirmCallback implements ValueListener<DialogAction> {


    final ArchivedAccountsFragment owner;

    ArchiveConfirmCallback(ArchivedAccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.deleteAllAccounts();
        }
    }

}

/*
 * Handles taps in the archived account list. A non-fake account is offered for restore, subject to
 * the same HashHelper.isWithinLimit check that AccountsFragment makes before adding an account.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.util.HashHelper;

class ArchiveItemClickListener implements ViewBinder<Account> {


    final ArchivedAccountsFragment owner;

    ArchiveItemClickListener(ArchivedAccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, Account account, ItemAction action) {
        // Fake rows are ignored.
        if (!account.isFake) {
            // When the check fails, the premium dialog is shown and the account stays archived.
            if (HashHelper.isWithinLimit(owner.dataManager.getWalletPreferences().verifyPassword(),
                    owner.dataManager.getActiveAccountCount(), 5)) {
                owner.confirmRestore(account);
            } else {
                DialogFactory.showPremiumDialog(owner.getContext(),
                        owner.getString(R.string.in_free_three_accounts_put_some_to_archive), owner.fragmentListener);
            }
        }
    }

}

/*
 * Closes the new-account type picker of AccountsFragment and calls the create method on the owner
 * that matches the chosen item.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AccountTypeClickListener implements ViewBinder<NamedIconItem> {


    final AccountsFragment owner;

    AccountTypeClickListener(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, NamedIconItem item, ItemAction action) {
        if (owner.typeDialog != null) {
            owner.typeDialog.dismiss();
        }
        // Matching is by item id, not by position. The picker lists ids 1, 3, 2, 4, 5, so its
        // second row (id 3) creates a deposit. An unknown id only closes the dialog.
        int selectedId = item.getId();
        if (selectedId == 1) {
            owner.createSimpleAccount();
        } else if (selectedId == 2) {
            owner.createCreditAccount();
        } else if (selectedId == 3) {
            owner.createDepositAccount();
        } else if (selectedId == 4) {
            owner.createCreditCardAccount();
        } else if (selectedId == 5) {
            owner.createLoanAccount();
        }
    }
}

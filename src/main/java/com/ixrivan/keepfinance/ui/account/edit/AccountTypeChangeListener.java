/*
 * Applies a kind chosen in the change-type dialog of AccountsFragment to one account, then saves
 * the account and refreshes the list.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AccountTypeChangeListener implements ViewBinder<NamedIconItem> {


    final AccountsFragment owner;
    final Account account;

    AccountTypeChangeListener(AccountsFragment owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onItemAction(View view, NamedIconItem item, ItemAction action) {
        // Closes the dialog before anything else; the null check covers an owner that has not
        // stored a dialog.
        if (owner.typeDialog != null) {
            owner.typeDialog.dismiss();
        }
        // Ids come from showChangeTypeDialog: 1 is General, 4 is credit card and 5 is simple loan.
        // Any other id changes nothing, but the account is still saved and the list refreshed.
        int selectedPosition = item.getId();
        if (selectedPosition == 1) {
            owner.convertToGeneral(account);
        } else if (selectedPosition == 4) {
            owner.convertToCreditCard(account);
        } else if (selectedPosition == 5) {
            owner.convertToSimpleLoan(account);
        }

        owner.dataManager.getDataManager().accountManager.saveAccount((account));
        owner.adapter.notifyDataSetChanged();
    }
}

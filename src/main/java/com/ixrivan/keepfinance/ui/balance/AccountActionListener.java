/*
 * Handles a choice in the options dialog for a non-deposit account. It closes the dialog, then
 * maps the chosen text, by its position in the action names, to one of four fragment pickers for
 * the bound account.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AccountActionListener implements ViewBinder<String> {
    private final BalanceListFragment fragment;
    private final OptionsDialogViewHolder options;
    private final String[] actionNames;
    private final Account account;

    public AccountActionListener(BalanceListFragment fragment, OptionsDialogViewHolder options,
                                 String[] actionNames, Account account) {
        this.fragment = fragment;
        this.options = options;
        this.actionNames = actionNames;
        this.account = account;
    }

    @Override
    public void onItemAction(View v, String item, ItemAction type) {
        options.dismiss();
        // Matching is by text equality in array order, so the first equal entry wins. The array
        // needs four entries unless an earlier one matches, and a text that matches none only
        // closes the dialog.
        if (item.equals(actionNames[0])) {
            fragment.pickStatisticsPeriod(account);
        } else if (item.equals(actionNames[1])) {
            fragment.pickTransactionsPeriod(account);
        } else if (item.equals(actionNames[2])) {
            fragment.pickPeriod(account);
        } else if (item.equals(actionNames[3])) {
            fragment.pickBalanceDate(account);
        }
    }
}

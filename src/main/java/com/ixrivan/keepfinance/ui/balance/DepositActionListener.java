/*
 * Handles a choice in the options dialog for a deposit account. It closes the dialog, then maps
 * the chosen text, by its position in the deposit action names, to the money box view or one of
 * four fragment pickers.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class DepositActionListener implements ViewBinder<String> {
    private final BalanceListFragment fragment;
    private final OptionsDialogViewHolder options;
    private final String[] actionNames;
    private final Account account;

    public DepositActionListener(BalanceListFragment fragment, OptionsDialogViewHolder options,
                                 String[] actionNames, Account account) {
        this.fragment = fragment;
        this.options = options;
        this.actionNames = actionNames;
        this.account = account;
    }

    @Override
    public void onItemAction(View v, String item, ItemAction type) {
        options.dismiss();
        // Index 0 is the money box, so the picker actions sit one place later than in the account
        // menu. The first equal text wins, and a text that matches none only closes the dialog.
        if (item.equals(actionNames[0])) {
            fragment.showMoneyBox(account);
        } else
        if (item.equals(actionNames[1])) {
            fragment.pickStatisticsPeriod(account);
        } else if (item.equals(actionNames[2])) {
            fragment.pickTransactionsPeriod(account);
        } else if (item.equals(actionNames[3])) {
            fragment.pickPeriod(account);
        } else if (item.equals(actionNames[4])) {
            fragment.pickBalanceDate(account);
        }
    }
}

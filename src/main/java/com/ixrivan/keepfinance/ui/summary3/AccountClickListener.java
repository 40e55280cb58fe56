/*
 * Adapter callback that, for any action on an account row, asks the owning CreditCardsPanel to
 * open the balance editor for that account's credit card.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class AccountClickListener implements ViewBinder<Account> {
    final CreditCardsPanel panel;

    AccountClickListener(CreditCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAction(View v, Account account, ItemAction action) {
        panel.editCardBalance(account.creditCard);
    }
}

/*
 * Opens the matching editor fragment when an account row in AccountsFragment is tapped.
 * onItemAction skips fake rows and picks the editor by the account's kind. It hands that editor,
 * through onEntry, a new Account constructed from the tapped one, so the list item itself is not
 * the object the editor receives. The editor is then opened through the owner's fragmentListener.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AccountItemClickListener implements ViewBinder<Account> {


    final AccountsFragment owner;

    AccountItemClickListener(AccountsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, Account account, ItemAction action) {
        // Fake rows are skipped entirely, so tapping them does nothing.
        if (!account.isFake) {
            // A kind without a case here falls through the switch and opens no editor.
            switch (account.kind) {
                case General:
                    AccountEditFragment f1 = new AccountEditFragment();
                    f1.onEntry((new Account(account)));
                    owner.fragmentListener.openFragment(f1);
                    break;
                case SimpleLoan:
                    SimpleDebtEditFragment f3 = new SimpleDebtEditFragment();
                    f3.onEntry((new Account(account)));
                    owner.fragmentListener.openFragment(f3);
                    break;
                case Deposit:
                    DepositAccountEditor f2 = new DepositAccountEditor();
                    f2.onEntry(new Account(account));
                    owner.fragmentListener.openFragment(f2);
                    break;
                case Credit:
                    AccountCreditEditFragment f5 = new AccountCreditEditFragment();
                    f5.onEntry(new Account(account));
                    owner.fragmentListener.openFragment(f5);
                    break;
                case CreditCard:
                    CreditCardAccountEditFragment f4 = new CreditCardAccountEditFragment();
                    f4.onEntry((new Account(account)));
                    owner.fragmentListener.openFragment(f4);
                    break;
            }
        }
    }

}

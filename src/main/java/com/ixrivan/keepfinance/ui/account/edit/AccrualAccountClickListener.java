/*
 * Opens an account picker listing all accounts, with the current accrual account preselected, when
 * the accrual field is tapped. The choice comes back through AccrualAccountSelectListener, which
 * reaches the fragment through this object.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountPickerDialog;

class AccrualAccountClickListener implements View.OnClickListener {
    final AccountCreditGeneralFragment fragment;

    AccrualAccountClickListener(AccountCreditGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ValueListener<Account> listener = new AccrualAccountSelectListener(this);
        // Passes the current accrual account, which is null until one has been chosen.
        new AccountPickerDialog(
                fragment.getContext(),
                fragment.dataManager,
                fragment.entry,
                listener,
                AccountListView.AccountFilter.All,
                null).show(fragment.editValue.accountCredit.accrualAccount);
    }
}

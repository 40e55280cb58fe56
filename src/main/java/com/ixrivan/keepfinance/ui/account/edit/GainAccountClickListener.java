/*
 * Opens an account selection dialog over all accounts with the deposit's current gain account
 * preselected; the choice arrives in GainAccountSelectListener.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;

class GainAccountClickListener implements View.OnClickListener {

    /**
     * Package-visible because GainAccountSelectListener reaches the fragment through this field.
     */
    final DepositEditContentFragment fragment;

    GainAccountClickListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ValueListener<Account> listener = new GainAccountSelectListener(this);
        // The dialog receives workingCopy, not editValue, as its account argument.
        AccountSelectDialog dialog = new AccountSelectDialog(fragment.getContext(), fragment.dataManager, fragment.workingCopy, listener, AccountListView.AccountFilter.All, null);
        dialog.showSelection(fragment.editValue.accountDeposit.gainAccount);
    }
}

/*
 * Takes the account picked in the account dialog, stores it on the edited template and rebinds the
 * account selector so the choice shows.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountSelectListener implements ValueListener<Account> {

    final PaymentTemplateEditFragment fragment;

    AccountSelectListener(PaymentTemplateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Account data) {
        fragment.entry.account = data;
        fragment.refreshAccount();
    }
}

/*
 * Stores a picked account as the credit's accrual account, then updates the label and aligns the
 * credit currency with that account.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccrualAccountSelectListener implements ValueListener<Account> {
    final AccrualAccountClickListener owner;

    AccrualAccountSelectListener(AccrualAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Account accrualAccount) {
        // A null choice changes nothing. checkCurrencyMatch needs the non-null account that is set
        // here.
        if (accrualAccount != null) {
            owner.fragment.editValue.accountCredit.accrualAccount = accrualAccount;
            owner.fragment.refreshAccrualLabel();
            owner.fragment.checkCurrencyMatch();
        }

    }
}

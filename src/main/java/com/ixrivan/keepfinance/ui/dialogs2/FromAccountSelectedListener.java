/*
 * Applies a source account chosen in MoveMoneyView: a null choice is ignored; otherwise the
 * draft's source account and the rate's source currency change together, then the picker and
 * currency display are refreshed.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class FromAccountSelectedListener implements ValueListener<Account> {
    final MoveMoneyView owner;

    FromAccountSelectedListener(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Account value) {
        if (value != null) {
            owner.operation.fromAccount = value;
            owner.rate.fromCurrency = value.currency;
            owner.fillFromAccount();
        }
    }
}

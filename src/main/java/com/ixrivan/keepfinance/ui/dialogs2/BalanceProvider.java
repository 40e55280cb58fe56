/*
 * Supplies MoveMoneyView's CalculatorField with an amount: the balance of the draft's source
 * account, or 0 while no source account is chosen.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;

class BalanceProvider implements AmountProvider {
    final MoveMoneyView owner;

    BalanceProvider(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public double getAmount() {
        Account ac = owner.operation.fromAccount;
        if (ac != null)
            return ac.balance.balance;
        return 0;
    }
}

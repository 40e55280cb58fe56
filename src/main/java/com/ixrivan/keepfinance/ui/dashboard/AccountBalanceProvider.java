/*
 * Supplies, as an AmountProvider, the balance of the account currently selected in the quick-pay
 * fragment's adapter, or 0 when no account is selected.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;

class AccountBalanceProvider implements AmountProvider {
    final DashboardQuickPayFragment f;

    AccountBalanceProvider(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public double getAmount() {
        Account ac = f.adapter.getSelectedAccount();
        return ac != null ? ac.balance.balance : 0;
    }
}

package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountSelectedListener implements ValueListener<Account> {
    final DashboardQuickPayFragment f;

    AccountSelectedListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onValue(Account val) {
        // A null account is ignored. Otherwise budgets are checked before the account is shown and
        // added.
        if (val != null) {
            f.checkBudgetsStep(val);
            f.accountControl.setAccount(val);
            f.adapter.addItem(val);
            f.adapter.notifyDataSetChanged();
        }
    }
}

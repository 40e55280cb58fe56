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
        // A null account is ignored. Otherwise the account is applied to the outcome before it is
        // shown and selected in the list.
        if (val != null) {
            f.applyAccount(val);
            f.accountControl.bind(val);
            f.adapter.setSelectedAccount(val);
            f.adapter.notifyDataSetChanged();
        }
    }
}

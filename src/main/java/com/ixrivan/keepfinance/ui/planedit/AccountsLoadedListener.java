/*
 * Reacts to a finished accounts load. A non-empty list is deduplicated once, and that single copy
 * feeds the adapter, the strategy's account children and the type label. A null or empty list
 * falls back to simple and deposit accounts.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class AccountsLoadedListener implements ValueListener<ArrayList<Account>> {
    private final StrategyEditFragment fragment;

    AccountsLoadedListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(ArrayList<Account> accounts) {
        if (accounts != null && accounts.size() != 0) {
            ArrayList<Account> distinctAccounts = fragment.distinctAccounts(accounts);
            fragment.setAccountsAdapter(distinctAccounts);
            fragment.replaceAccountChildren(distinctAccounts);
            fragment.updateAccountsTypeLabel();
        } else {
            fragment.useSimpleAndDepositsAccounts();
        }
    }
}

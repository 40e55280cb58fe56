/*
 * Applies the account chosen as the wallet's default: it sets the account on the wallet, records
 * its id in the wallet preferences, and then redraws the fragment's selector.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class DefaultAccountCallback implements ValueListener<Account> {
    final WalletBaseSettingsFragment fragment;

    DefaultAccountCallback(WalletBaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Account value) {
        fragment.dataManager.getWallet().setDefaultAccount(value);
        if (value != null) {
            fragment.dataManager.getWalletPreferences().defaultAccountId = value.getId();
        } else {
            fragment.dataManager.getWalletPreferences().defaultAccountId = 0;
        }
        fragment.updateDefaultAccountSelector();
    }
}

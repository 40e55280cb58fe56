/*
 * Stores the account chosen in the gain account dialog on the deposit and redraws the gain account
 * label.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class GainAccountSelectListener implements ValueListener<Account> {
    private final GainAccountClickListener clickListener;

    GainAccountSelectListener(GainAccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onValue(Account account) {
        // A null result leaves the previous gain account and its label unchanged.
        if (account != null) {
            clickListener.fragment.editValue.accountDeposit.gainAccount = account;
            clickListener.fragment.refreshGainAccount();
        }
    }
}

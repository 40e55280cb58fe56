/*
 * Records the account picked for a simple debt on the editor and refreshes its label. A null
 * result is ignored, which keeps the previous selection.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class LoanAccountCallback implements ValueListener<Account> {


    final SimpleDebtEditFragment editor;

    LoanAccountCallback(SimpleDebtEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onValue(Account account) {
        if (account != null) {
            editor.selectedAccount = account;
            editor.updateAccountLabel();
        }
    }
}

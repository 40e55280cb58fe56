/*
 * Click handler that clears the credit pay date on the edited account and then redraws the
 * pay-date display. Unlike the date listeners, it does not trigger a credit recalculation.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class ClearPayDateClickListener implements View.OnClickListener {
    private final AccountCreditAdditionalFragment fragment;

    ClearPayDateClickListener(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.entry.accountCredit.payDate = null;
        fragment.refreshPayAt();
    }
}

/*
 * Click handler whose only job is to ask the credit fragment to show its pay-kind selector; it
 * keeps no state of its own.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class CreditOpenClickListener implements View.OnClickListener {
    private final AccountCreditAdditionalFragment fragment;

    CreditOpenClickListener(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPayKindSelector();
    }
}

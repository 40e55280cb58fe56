/*
 * Opens the credit-rate kind dialog on the owning fragment when its selector is clicked, and keeps
 * no state of its own.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class CreditRateKindClickListener implements View.OnClickListener {

    final CreditCardAccountEditFragment fragment;

    CreditRateKindClickListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCreditRateKindDialog();
    }
}

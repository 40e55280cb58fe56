/*
 * Opens the credit-period kind dialog on the owning fragment when its selector is clicked, and
 * keeps no state of its own.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class CreditPeriodKindClickListener implements View.OnClickListener {

    final CreditCardAccountEditFragment fragment;

    CreditPeriodKindClickListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCreditPeriodKindDialog();
    }
}

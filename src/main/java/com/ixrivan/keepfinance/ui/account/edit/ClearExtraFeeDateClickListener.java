/*
 * Clears the deposit's extra fee date when the clear icon inside the fee date control is tapped,
 * then redraws that label.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class ClearExtraFeeDateClickListener implements View.OnClickListener {

    private final DepositEditContentFragment fragment;

    ClearExtraFeeDateClickListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editValue.accountDeposit.extraFeeDate = null;
        fragment.refreshFeeDate();
    }
}

/*
 * Opens the extra fee kind picker when the fee date control is tapped; the date picker follows
 * once a kind is chosen.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class ExtraFeeDateClickListener implements View.OnClickListener {
    private final DepositEditContentFragment fragment;

    ExtraFeeDateClickListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFeeKindPicker();
    }
}

/*
 * Opens the owning fragment's account picker on every click of the account chooser label.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class DebtAccountChooserClickListener implements View.OnClickListener  {
    final SimpleDebtEditFragment fragment;

    DebtAccountChooserClickListener(SimpleDebtEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAccountPicker();
    }
}

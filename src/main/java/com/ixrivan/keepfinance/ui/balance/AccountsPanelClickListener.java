/*
 * Forwards a click on the accounts panel to the user balance editor, which builds and opens the
 * account picker dialog.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

class AccountsPanelClickListener implements View.OnClickListener {
    final CustomBalanceUserEditFragment fragment;

    AccountsPanelClickListener(CustomBalanceUserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAccountPicker();
    }
}

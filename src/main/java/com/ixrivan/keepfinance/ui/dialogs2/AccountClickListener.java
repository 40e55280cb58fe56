/*
 * Click handler for the transfer button of the find-last-operations dialog: it sets account sort
 * mode, then submits the dialog's current selection.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.SortSettings;

class AccountClickListener implements View.OnClickListener {
    final FindLastOperationsDialog owner;

    AccountClickListener(FindLastOperationsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.order = SortSettings.SortMode.ByAccount;

        owner.submit();
    }
}

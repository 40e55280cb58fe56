/*
 * Opens an account picker when the replenish account field is tapped. The picker starts on the
 * profit's current replenish account and offers every account. The chosen account goes to an
 * AccountSelectListener, which writes it back into the edit fragment.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;

class AccountClickListener implements View.OnClickListener {
    final ProfitEditFragment fragment;

    AccountClickListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountSelectListener listener = new AccountSelectListener(this);
        AccountSelectDialog dialog = new AccountSelectDialog(fragment.getContext(),
                fragment.dataManager,
                null,
                listener,
                AccountListView.AccountFilter.All,
                null);
        // replenishAccount may be null here, for example after ClearAccountListener has run.
        dialog.showSelection(fragment.editValue.replenishAccount);
    }
}

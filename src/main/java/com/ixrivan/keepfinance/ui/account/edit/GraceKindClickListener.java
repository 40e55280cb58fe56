/*
 * Opens the grace-period kind dialog on the owning fragment when its selector is clicked; it holds
 * only the fragment reference.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class GraceKindClickListener implements View.OnClickListener {

    final CreditCardAccountEditFragment fragment;

    GraceKindClickListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showGracePeriodKindDialog();
    }
}

/*
 * Removes the replenish account from the edited profit and redraws the account text, which then
 * shows the choose-account prompt.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

class ClearAccountListener implements View.OnClickListener {
    final ProfitEditFragment fragment;

    ClearAccountListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editValue.replenishAccount = null;
        fragment.updateAccountText();
    }
}

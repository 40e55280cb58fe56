/*
 * Clears the edited profit's replenish date and redraws its label. While auto-replenish is on,
 * isValid then refuses to save.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

class ClearReplenishDateListener implements View.OnClickListener {
    final ProfitEditFragment fragment;

    ClearReplenishDateListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editValue.replenishDate = null;
        fragment.updateReplenishDateText();
    }
}

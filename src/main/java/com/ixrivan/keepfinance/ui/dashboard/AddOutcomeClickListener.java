/*
 * Forwards a click to the quick-pay fragment's submitOperation, so pressing the add button saves
 * the entered outcome.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

class AddOutcomeClickListener implements View.OnClickListener {
    final DashboardQuickPayFragment parent;

    AddOutcomeClickListener(DashboardQuickPayFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.submitOperation();
    }
}

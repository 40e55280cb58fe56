/*
 * Click handler on the collapse label that opens the owner's single-choice payment-template
 * collapse picker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

    final DashboardDisplaySettings owner;

    CollapseClickListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showCollapsePicker();
    }
}

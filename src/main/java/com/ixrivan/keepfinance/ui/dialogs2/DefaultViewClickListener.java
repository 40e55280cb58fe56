/*
 * Click handler on the default view label that opens the owner's single-choice default screen
 * picker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class DefaultViewClickListener implements View.OnClickListener {

    final DashboardDisplaySettings owner;

    DefaultViewClickListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDefaultViewPicker();
    }
}

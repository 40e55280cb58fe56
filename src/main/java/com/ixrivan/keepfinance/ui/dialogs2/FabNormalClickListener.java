/*
 * Click handler on the primary FAB label that opens the owner's primary action picker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class FabNormalClickListener implements View.OnClickListener {

    final DashboardDisplaySettings owner;

    FabNormalClickListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showFabNormalPicker();
    }
}

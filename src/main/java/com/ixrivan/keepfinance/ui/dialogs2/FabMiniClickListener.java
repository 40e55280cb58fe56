/*
 * Click handler on the secondary FAB label that opens the owner's secondary action picker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class FabMiniClickListener implements View.OnClickListener {

    final DashboardDisplaySettings owner;

    FabMiniClickListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showFabMiniPicker();
    }
}

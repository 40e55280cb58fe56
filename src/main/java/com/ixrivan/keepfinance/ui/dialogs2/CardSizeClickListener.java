/*
 * Click handler on the card size label that opens the owner's single-choice card size picker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class CardSizeClickListener implements View.OnClickListener {

    final DashboardDisplaySettings owner;

    CardSizeClickListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showCardSizePicker();
    }
}

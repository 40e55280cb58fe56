/*
 * Click handler for the drawer header's wallet name area: it closes the drawer first, then opens
 * the wallet picker.
 */
package com.ixrivan.keepfinance.ui.activities.navdrawer;

import android.view.View;

class WalletNameClickListener implements View.OnClickListener {

    final NavDrawer owner;

    WalletNameClickListener(NavDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.closeDrawer();
        owner.showWalletPicker();
    }
}

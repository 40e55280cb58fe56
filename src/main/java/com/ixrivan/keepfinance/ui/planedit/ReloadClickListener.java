/*
 * On any click, opens the purchase-type dialog for adding a purchase, whatever view it is attached
 * to.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    private final StrategyEditFragment fragment;

    ReloadClickListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPurchaseTypeDialog();
    }
}

/*
 * Click listener that opens the owning StrategyYearHolder's popup menu when that card's menu
 * button is tapped.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class MenuClickOwnerListener implements View.OnClickListener {

    final StrategyYearHolder owner;

    MenuClickOwnerListener(StrategyYearHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMenu();
    }
}

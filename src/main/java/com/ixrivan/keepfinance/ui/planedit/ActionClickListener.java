/*
 * Opens the fragment's accounts-type dialog on any click, whichever view it is attached to.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    private final StrategyEditFragment fragment;

    ActionClickListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAccountsTypeDialog();
    }
}

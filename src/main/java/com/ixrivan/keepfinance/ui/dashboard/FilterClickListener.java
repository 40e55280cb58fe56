/*
 * Click handler that reads the primary FAB action from wallet preferences at tap time, so
 * preference changes apply at once, then passes it to notifyFabAction.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    public FilterClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notifyFabAction(fragment.dataManager.getWalletPreferences().primaryFabAction);
    }
}

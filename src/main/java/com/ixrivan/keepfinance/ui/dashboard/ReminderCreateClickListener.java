/*
 * Click handler that calls the fragment's showCurrencyBalances on every tap, whichever view fired
 * the event.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

class ReminderCreateClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    public ReminderCreateClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCurrencyBalances();
    }
}

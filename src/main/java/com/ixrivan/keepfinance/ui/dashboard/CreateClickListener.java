/*
 * Click handler that calls the fragment's showCurrencyBalances on every tap and never looks at the
 * clicked view.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

class CreateClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    public CreateClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCurrencyBalances();
    }
}

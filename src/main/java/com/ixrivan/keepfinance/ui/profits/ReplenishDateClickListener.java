/*
 * Starts the replenish schedule flow on a tap: the fragment asks for the schedule kind first, and
 * the date picker follows.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

class ReplenishDateClickListener implements View.OnClickListener {
    final ProfitEditFragment fragment;

    ReplenishDateClickListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pickReplenishKind();
    }
}

/*
 * Finishes the first-run settings screen. A click first persists the drafted wallet values and
 * then navigates on, so navigation never happens before the save.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final InitialSettingsFragment fragment;

    ContinueClickListener(InitialSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveWallet();
        fragment.navigateToNext();
    }

}

/*
 * Click handler for the compare-versions button: each tap builds a new PremiumVersionFragment and
 * hands it to the parent template's navigator to open.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.appsettings.PremiumVersionFragment;

class CompareVersionsClickListener implements View.OnClickListener {

    final CompareVersionsTemplate parent;

    CompareVersionsClickListener(CompareVersionsTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        PremiumVersionFragment premiumVersionDialog = new PremiumVersionFragment();
        parent.navigator.openFragment(premiumVersionDialog);
    }
}

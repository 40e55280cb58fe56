package com.ixrivan.keepfinance.ui.summary;

import android.support.v4.app.ag;
import android.support.v4.app.k;
import android.support.v4.app.t;

import com.ixrivan.keepfinance.ui.appsettings.AppNameFragment;

/**
 * Pages 0 to 2 are outcomes, incomes and balance, each the parent's cached instance.
 */
class SummaryPagerAdapter extends ag {

    final SummaryFragment parent;

    SummaryPagerAdapter(SummaryFragment summaryFragment, t fragmentManager) {
        super(fragmentManager);
        this.parent = summaryFragment;
    }

    // page fragment for the given position
    @Override
    public k a(int position) {
        switch (position) {
            case 0:
                return parent.getOutcomesFragment();

            case 1:
                return parent.getIncomesFragment();

            case 2:
                return parent.getBalanceFragment();

            default:
                // Reached only if pageCount is raised above 3; it gives a new instance on each
                // call.
                return new AppNameFragment();
        }
    }

    // page title; tab titles are set by the fragment
    @Override
    public CharSequence b(int position) {
        return null;
    }

    // page count
    @Override
    public int b() {
        // Read from the parent on every call.
        return parent.pageCount;
    }

}

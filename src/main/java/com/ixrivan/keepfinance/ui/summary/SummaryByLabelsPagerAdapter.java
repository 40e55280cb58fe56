/*
 * Supplies the three pages of SummaryByLabelsFragment: outcomes, incomes and all-labels. Each
 * comes from the parent's lazy getters, so the parent holds the same instances it later exports
 * from and releases. The page count follows the parent's pageCount. Visible titles come from the
 * parent, which sets the tab text after setupWithViewPager.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixrivan.keepfinance.ui.appsettings.AppNameFragment;

class SummaryByLabelsPagerAdapter extends FragmentPagerAdapter {

    final SummaryByLabelsFragment parent;

    SummaryByLabelsPagerAdapter(SummaryByLabelsFragment summaryByLabelsFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.parent = summaryByLabelsFragment;
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return parent.getOutcomesFragment();

            case 1:
                return parent.getIncomesFragment();

            case 2:
                return parent.getAllFragment();

            default:
                // Positions past 2 get a plain AppNameFragment; with pageCount 3 the pager does
                // not request them.
                return new AppNameFragment();
        }
    }

    // page title; tab titles are set by the fragment
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    // page count
    @Override
    public int getCount() {
        return parent.pageCount;
    }

}

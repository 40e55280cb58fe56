/*
 * Supplies the dashboard's pages to the ViewPager: operations at 0, the info dashboard at 1 and
 * quick pay at 2, with the count read from the owning screen's offscreenPageLimit.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixrivan.keepfinance.ui.dashboard.DashboardFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardOperationsFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardQuickPayFragment;

class DashboardPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final SettingsScreen fragment;

    DashboardPagerAdapter(SettingsScreen fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // With offscreenPageLimit at 3 the pager asks only for positions 0 to 2, so the default
        // branch below is not reached.
        return fragment.offscreenPageLimit;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new DashboardOperationsFragment();
                break;
            case 1:
                // The info page is also stored on the screen so showSyncHint can later find the
                // sync panel inside its view.
                this.fragment.infoFragment = new DashboardFragment();
                fragment = this.fragment.infoFragment;
                break;
            case 2:
                fragment = new DashboardQuickPayFragment();
                break;
            default:
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are given, so the tabs built from this adapter show only the icons that
        // styleTabs sets.
        return null;
    }
}

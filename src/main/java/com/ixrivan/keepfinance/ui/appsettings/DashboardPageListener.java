/*
 * Reacts to a page change in the dashboard pager by recolouring the tab icons and storing the new
 * page index in UiStateHolder.selectedWalletId; the scroll callbacks do nothing.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.support.v4.view.ViewPager;

import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

class DashboardPageListener implements ViewPager.OnPageChangeListener {

    final SettingsScreen fragment;

    DashboardPageListener(SettingsScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.highlightTab(position);
        UiStateHolder.selectedWalletId = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

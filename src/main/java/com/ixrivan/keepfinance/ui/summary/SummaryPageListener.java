/*
 * SummaryFragment.setupViews registers this on its pager with a back-reference to itself, which no
 * callback uses. Swiping or selecting a page therefore causes no action beyond the pager's own.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.support.v4.view.ViewPager;

// Page change listener; all callbacks are intentionally empty
class SummaryPageListener implements ViewPager.OnPageChangeListener {

    final SummaryFragment fragment;

    SummaryPageListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}

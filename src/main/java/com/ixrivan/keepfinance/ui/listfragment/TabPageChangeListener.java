/*
 * Forwards each page selection to the fragment along with the page recorded at that position.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    TabPageChangeListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    final BaseListFragment fragment;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Passes null when the page at that position has not been created by the adapter yet.
        fragment.onPageSelected(fragment.pageFragments[position]);
    }
}

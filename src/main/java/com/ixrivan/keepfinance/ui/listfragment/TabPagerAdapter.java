/*
 * Supplies pages to the ViewPager from the fragment's arrays: count from pageCount, titles from
 * pageTitles, and pages built from pageClasses.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrivan.keepfinance.log.FileLogger;

class TabPagerAdapter extends FragmentPagerAdapter {
    TabPagerAdapter(BaseListFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    final BaseListFragment fragment;

    @Override
    public int getCount() {
        return fragment.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Needs a public no-argument constructor. The new page gets the edited entry before it
            // is recorded and returned.
            Fragment page = (Fragment) (fragment.pageClasses[position].newInstance());
            fragment.notifyFragment(page);

            fragment.pageFragments[position] = page;
            return page;
        } catch (InstantiationException e) {
            FileLogger.logException(e);
        } catch (IllegalAccessException e) {
            FileLogger.logException(e);
        }
        // Reached only when creating the page failed; the exception is logged, and null is
        // returned to the pager.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.pageTitles[position];
    }
}

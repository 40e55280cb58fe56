/*
 * Supplies the pages of the by-day report pager: one ByDayReportFragment2 for each entry in the
 * owning fragment's periods list, titled with that period's formatted range. Each new page gets
 * two flags: whether it calculates as soon as it attaches, and whether it shows a progress dialog.
 * When the pager settles on a page, the adapter records it as the owner's current fragment,
 * refreshes its report and sends its subtitle to the listener.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.log.FileLogger;

class ByDayPagerAdapter extends FragmentPagerAdapter {
    final ByDayReportFragment fragment;

    ByDayPagerAdapter(ByDayReportFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.periods.size();
    }

    @Override
    public Fragment getItem(int position) {
        // only the first three pages build their report as soon as they attach
        final boolean shouldCalcOnAttach = position < 3;
        // Pages 0 to 2 calculate on attach, and of those only page 0 shows the dialog. For
        // example, position 1 gives calc true and dialog false, while position 5 gives calc false
        // and dialog true.
        final boolean shouldShowDialog = !shouldCalcOnAttach || position == 0;
        FileLogger.log("getItem: position = " + String.valueOf(position));
        FileLogger.log("getItem: shouldCalcOnAttach = " + String.valueOf(shouldCalcOnAttach));
        FileLogger.log("getItem: shouldShowDialog = " + String.valueOf(shouldShowDialog));
        DateRangeFilter period = fragment.periods.get(position);
        ByDayReportFragment2 result = ByDayReportFragment2.newInstance(period.start, period.end);
        result.setPendingRecalc(shouldCalcOnAttach);
        result.setBuildingVisible(shouldShowDialog);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DateRangeFilter period = fragment.periods.get(position);
        return period.formatRange();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem can be called repeatedly for the same page, so the identity check limits
        // the refresh and title update to real page changes.
        if (fragment.currentFragment != object) {
            fragment.currentFragment = (ByDayReportFragment2) object;
            fragment.currentFragment.refreshReport();
            fragment.listener.onTitleChanged(fragment.currentFragment.getSubtitle());
        }
    }
}

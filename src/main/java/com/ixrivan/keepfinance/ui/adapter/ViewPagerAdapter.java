/*
 * Feeds a fixed array of PageFragment objects to a ViewPager and uses each page's own view as the
 * key object.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.log.FileLogger;

public class ViewPagerAdapter extends PagerAdapter {
    public ViewPagerAdapter(PageFragment[] pages) {
        this.pages=pages;
    }

    private PageFragment[] pages;
    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match a view to its key.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on every call, so a page that was destroyed and is shown again gets
        // a fresh view.
        View v = pages[position].createView();

        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FileLogger.log("ViewPageAdapter onDestroyItem");
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position].getTitle();
    }
}

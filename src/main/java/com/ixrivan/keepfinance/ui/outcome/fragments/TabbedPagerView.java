/*
 * Shows an array of pages as tabs: createView inflates a new layout on every call, sizes the
 * pager, sets a ViewPagerAdapter over the pages and links the tab strip to the pager. The pager
 * fields refer to the most recently created view, so setCurrentPage, getCurrentPage and getView
 * need createView to have run first.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.adapter.ViewPagerAdapter;
import com.ixrivan.keepfinance.ui.summary3.ViewPagerSizer;

public class TabbedPagerView {
    private PageFragment[] pages;
    private ViewPager viewPager;
    private Context context;

    private TabLayout tabs;

    public TabbedPagerView(Context context, PageFragment[] pages) {
        this.context = context;
        this.pages = pages;
    }

    public View createView() {
        View view= LayoutInflater.from(context).inflate(R.layout.base_fragment_edit_container_fake_viewpager_no_toolbar_layout, null, false);
        ViewPagerSizer.adjustPagerHeight(view);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        viewPager=(ViewPager)view.findViewById(R.id.base_fragment_container_view_pager);

        tabs = (TabLayout)view.findViewById(R.id.base_fragment_container_tabs);

        setupAdapter();

        // The adapter is set first so the tab strip can take its tabs from the adapter's pages.
        tabs.setupWithViewPager(viewPager);
    }

    public void setCurrentPage(int position) {
        // Out-of-range positions are ignored; with two pages, -1 or 2 does nothing.
        if (position>=0&&position<pages.length) {
            viewPager.setCurrentItem(position);
        }
    }

    private void setupAdapter() {
        viewPager.setAdapter(new ViewPagerAdapter(pages));
    }

    public View getView() {
        return viewPager ;
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }
}

/*
 * Base for an entry screen that shows pages in a ViewPager with tabs. The subclass fills
 * pageClasses, pageTitles and pageCount in setupViews or setupTabs. TabPagerAdapter creates each
 * page from its class, hands it the edited entry and records it in pageFragments, and
 * TabPageChangeListener passes the selected page to onPageSelected.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;

public abstract class BaseListFragment<T extends AbstractEntry> extends BaseEditFragment2 implements EntryListener<T> {

    public T entry;

    public T editedEntry;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected Class<Fragment>[] pageClasses;
    protected CharSequence[] pageTitles;
    /**
     * Must equal the lengths of pageClasses and pageTitles, which the adapter indexes by position.
     */
    protected int pageCount = 1;

    /**
     * Filled slot by slot as the adapter creates pages; a slot stays null until its page is made.
     */
    Fragment[] pageFragments;

    @Override
    public void onEntry(T entry) {
        // The entry goes to editedEntry, which notifyFragment hands to each new page.
        editedEntry = entry;
        onNoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_edit_container_viewpager_layout, container, false);
        initViews(view);
        // The listener must already be set, or this call fails.
        listener.onFragmentViewCreated(view);
        return view;
    }

    /**
     * Matches by class identity and returns the recorded page, or null when no class matches or
     * the page has not been created yet.
     */
    public Fragment findFragment(Class pageClass) {
        for (int i = 0; i < pageClasses.length; i++) {
            if (pageClasses[i] == pageClass) {
                return pageFragments[i];
            }
        }

        return null;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.base_fragment_container_view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.base_fragment_container_tabs);

        // The subclass hooks run before the adapter is attached, because the adapter reads
        // pageCount, pageClasses and pageTitles as soon as it is set.
        setupViews();
        setupTabs();
        setupAdapter();
        tabLayout.setupWithViewPager(viewPager);

        // Sized from pageCount, so pageCount must match the lengths of pageClasses and pageTitles.
        // Kept when the view is rebuilt (back from a nested editor): the child fragment manager
        // hands the same pages back without calling getItem again.
        if (pageFragments == null) pageFragments = new Fragment[pageCount];
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void setupAdapter() {
        TabPagerAdapter adapter = new TabPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    public abstract void setupTabs();

    public abstract void setupViews();

    protected void onPageSelected(Fragment page) {

    }

    /**
     * Pages that do not implement EntryListener are left as created.
     */
    void notifyFragment(Fragment page){
        if (page instanceof EntryListener) {
            ((EntryListener) page).onEntry(editedEntry);
        }
    }
}

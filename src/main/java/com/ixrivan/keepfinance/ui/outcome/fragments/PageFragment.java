/*
 * Base for the pages in TabbedPagerView: subclasses build and cache their view in the protected
 * field, bind their widgets and supply a title. refresh does nothing unless overridden.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.report.WalletDataCache;

public abstract class PageFragment {
    protected View view;
    public Context context;
    public WalletDataCache database;

    public PageFragment(Context context, WalletDataCache database) {
        this.context = context;
        this.database = database;
    }

    protected abstract void setupAdapter();

    protected abstract void bindViews(View v);

    public abstract View createView();

    public abstract CharSequence getTitle();

    public void refresh() {}

}

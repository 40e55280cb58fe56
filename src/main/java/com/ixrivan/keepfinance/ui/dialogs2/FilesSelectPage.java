/*
 * A tab page titled with the files string that only inflates a base layout. Its adapter setup and
 * view binding do nothing, so the page shows no list.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;

public class FilesSelectPage extends PageFragment {
    public FilesSelectPage(Context context, WalletDataCache dataSource) {
        super(context, dataSource);
        setupAdapter();
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    public View createView() {
        // The view is inflated without a parent and not attached, so the caller must add it to its
        // container.
        return LayoutInflater.from(context).inflate(R.layout.base_name_layout, null, false);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.files);
    }

    @Override
    protected void bindViews(View view) {

    }
}

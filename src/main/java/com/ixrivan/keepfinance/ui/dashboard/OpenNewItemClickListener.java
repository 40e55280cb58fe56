/*
 * On click, creates a new AccountsFragment and hands it to the quick-pay fragment's listener to
 * open.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;

class OpenNewItemClickListener implements View.OnClickListener {
    final DashboardQuickPayFragment f;

    OpenNewItemClickListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        AccountsFragment fr;

        fr = new AccountsFragment();

        f.listener.openFragment(fr);
    }
}

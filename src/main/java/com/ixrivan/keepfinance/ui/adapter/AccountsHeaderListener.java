/*
 * Click handler for the accounts header row of the quick-payment list. Any action on that header
 * opens a new AccountsFragment through the adapter's context, which has to implement
 * FragmentListener or the cast throws ClassCastException.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

class AccountsHeaderListener implements ViewBinder<QuickPaymentItem> {
    /**
     * Owning adapter, read only for its context when navigating.
     */
    final QuickPaymentAdapter adapter;

    AccountsHeaderListener(QuickPaymentAdapter quickPaymentAdapter) {
        adapter = quickPaymentAdapter;
    }

    @Override
    public void onItemAction(View view, QuickPaymentItem entry, ItemAction decorId) {
        AccountsFragment fragment = new AccountsFragment();
        ((FragmentListener)adapter.context).openFragment(fragment);
    }
}
